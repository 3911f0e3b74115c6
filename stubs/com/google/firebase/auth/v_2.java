// Stand-in for com.google.firebase.auth.UserInfo (firebase-auth, not served): e0 = getProviderId.
package com.google.firebase.auth;

public interface v_2 {
  String e0();
}
