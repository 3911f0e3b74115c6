// Stand-in for com.google.firebase.auth.FirebaseAuthSettings (firebase-auth, not served): the app
// only extends it.
package com.google.firebase.auth;

public abstract class FirebaseAuthSettings {
}
