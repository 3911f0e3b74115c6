// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served): a plain sign-in
// service inside the process. It keeps the current user, signs in anonymously with the project's own
// app.auth.FirebaseUserImpl and tells its auth-state listeners on the main looper. There is one
// instance per FirebaseApp instance, so a freshly initialized FirebaseApp starts signed out.
// D is the internal call for the reCAPTCHA Enterprise config.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.firebase_auth_api.g1_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.auth.FirebaseUserImpl;
import app.auth.InternalFirebaseAuth;
import app.auth.ProviderUserInfo;
import app.auth.UserMetadata;

public class FirebaseAuth {
  public interface AuthStateListener {
    void onAuthStateChanged(FirebaseAuth auth);
  }

  private static FirebaseAuth instance;

  private final FirebaseApp app;
  private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private volatile FirebaseUser currentUser;

  /** The App Check and heartbeat providers of the real constructor are accepted and not used. */
  protected FirebaseAuth(FirebaseApp app, Provider appCheckProvider, Provider heartBeatProvider) {
    this.app = app;
  }

  public static synchronized FirebaseAuth getInstance() {
    FirebaseApp app = FirebaseApp.getInstance();
    if (instance == null || instance.app != app) {
      instance = new InternalFirebaseAuth(app, null, null);
    }
    return instance;
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  /** getUid */
  public String getUid() {
    FirebaseUser user = currentUser;
    return user == null ? null : user.getUid();
  }

  /** addAuthStateListener: the new listener is told the current state, posted to the main looper. */
  public void addAuthStateListener(AuthStateListener listener) {
    listeners.add(listener);
    mainHandler.post(() -> listener.onAuthStateChanged(this));
  }

  public void removeAuthStateListener(AuthStateListener listener) {
    listeners.remove(listener);
  }

  /** Keeps a signed-in anonymous user; otherwise creates one with a single "firebase" provider entry. */
  public Task<AuthResult> signInAnonymously() {
    FirebaseUser user = currentUser;
    if (user == null || !user.isAnonymous()) {
      // The uid is made locally from the first 28 of the UUID's 32 hex digits, while Firebase Auth
      // gets the uid from its server.
      String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
      FirebaseUserImpl created = new FirebaseUserImpl(app, Collections.singletonList(
          new ProviderUserInfo(uid, "firebase", null, null, null, null)));
      long now = System.currentTimeMillis();
      created.setMetadata(new UserMetadata(now, now));
      setCurrentUser(created);
      user = created;
    }
    FirebaseUser signedIn = user;
    // The task is complete at once and never fails, whereas firebase-auth's sign-in finishes after
    // a server call and can fail with FirebaseAuthException.
    return Tasks.<AuthResult>forResult(() -> signedIn);
  }

  public void signOut() {
    setCurrentUser(null);
  }

  private void setCurrentUser(FirebaseUser user) {
    currentUser = user;
    for (AuthStateListener listener : listeners) {
      mainHandler.post(() -> listener.onAuthStateChanged(this));
    }
  }

  /**
   * The project's reCAPTCHA Enterprise config for the given client type. This sign-in service has
   * no site key configured, so the config it answers carries none.
   */
  public Task<g1_2> D(String clientType) {
    return Tasks.forResult(new g1_2(null));
  }
}
