// Stand-in for the firebase-auth internal reCAPTCHA config response
// (com.google.android.gms.internal.firebase_auth_api, not served): the site key, in the form
// "projects/<project>/keys/<key>", or null when none is configured.
package com.google.android.gms.internal.firebase_auth_api;

public final class g1_2 {
  private final String siteKey;

  public g1_2(String siteKey) {
    this.siteKey = siteKey;
  }

  public String getSiteKey() {
    return siteKey;
  }
}
