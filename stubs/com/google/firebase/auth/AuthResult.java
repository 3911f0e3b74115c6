// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth, not served): the outcome of a
// sign-in, only its user.
package com.google.firebase.auth;

public interface AuthResult {
  FirebaseUser getUser();
}
