// Stand-in for a firebase-auth internal string helper (com.google.android.gms.internal.firebase_auth_api,
// not served): c = isNullOrEmpty.
package com.google.android.gms.internal.firebase_auth_api;

public final class o3_2 {
  public static boolean c(String value) {
    return value == null || value.isEmpty();
  }
}
