// Stand-in for com.google.firebase.auth.internal.zzbq (firebase-auth, not served): the error for a
// project or tenant that has no reCAPTCHA Enterprise site key configured.
package com.google.firebase.auth.internal;

public class zzbq extends Exception {
  public zzbq(String message) {
    super(message);
  }
}
