package app.auth;

import com.google.firebase.auth.FirebaseAuth;

/**
 * A FirebaseAuth subclass with a public constructor.
 */
public final class InternalFirebaseAuth extends FirebaseAuth {

  public InternalFirebaseAuth(
      com.google.firebase.e_2 firebaseApp,
      m9.b_2 authProvider,
      m9.b_2 appCheckProvider) {
    // Only forwards the arguments; the subclass adds no state or setup of its own.
    super(firebaseApp, authProvider, appCheckProvider);
  }
}
