// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not served; the decompiled
// code also names it g_2). The project's app.auth.FirebaseUserImpl is its implementation.
// y1 = getUid.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class FirebaseUser extends AbstractSafeParcelable implements v_2 {
  public abstract String y1();

  public abstract boolean isAnonymous();
}
