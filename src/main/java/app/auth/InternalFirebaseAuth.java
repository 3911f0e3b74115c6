/*
 * Passes the app and both providers straight to the FirebaseAuth constructor and adds no behavior
 * of its own.
 */
package app.auth;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.inject.Provider;

/**
 * A FirebaseAuth subclass with a public constructor.
 */
public final class InternalFirebaseAuth extends FirebaseAuth {

  public InternalFirebaseAuth(
      FirebaseApp firebaseApp,
      Provider authProvider,
      Provider appCheckProvider) {
    super(firebaseApp, authProvider, appCheckProvider);
  }
}
