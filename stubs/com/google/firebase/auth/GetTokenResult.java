// Stand-in for com.google.firebase.auth.GetTokenResult (firebase-auth, not served): the claims of an
// ID token.
package com.google.firebase.auth;

import java.util.Map;

public class GetTokenResult {
  private final Map<String, Object> claims;

  public GetTokenResult(Map<String, Object> claims) {
    this.claims = claims;
  }

  public Map<String, Object> getClaims() {
    return claims;
  }

  /** The "sign_in_provider" entry of the "firebase" claim, or null. */
  public String getSignInProvider() {
    Map firebase = (Map) claims.get("firebase");
    return firebase == null ? null : (String) firebase.get("sign_in_provider");
  }
}
