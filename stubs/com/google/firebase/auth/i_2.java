// Stand-in for com.google.firebase.auth.GetTokenResult (firebase-auth, not served): the claims of an
// ID token. getProvider = getSignInProvider.
package com.google.firebase.auth;

import java.util.Map;

public class i_2 {
  private final Map<String, Object> claims;

  public i_2(Map<String, Object> claims) {
    this.claims = claims;
  }

  public Map<String, Object> getClaims() {
    return claims;
  }

  /** The "sign_in_provider" entry of the "firebase" claim, or null. */
  public String getProvider() {
    Map firebase = (Map) claims.get("firebase");
    return firebase == null ? null : (String) firebase.get("sign_in_provider");
  }
}
