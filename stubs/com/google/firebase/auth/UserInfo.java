// Stand-in for com.google.firebase.auth.UserInfo (firebase-auth, not served).
package com.google.firebase.auth;

public interface UserInfo {
  String getProviderId();
}
