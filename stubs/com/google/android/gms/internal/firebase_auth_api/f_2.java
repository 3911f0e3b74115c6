// Stand-in for a firebase-auth internal class (com.google.android.gms.internal.firebase_auth_api,
// not served) whose int constant b the app reads and does not use.
package com.google.android.gms.internal.firebase_auth_api;

public final class f_2 {
  public static final int b = 0;
}
