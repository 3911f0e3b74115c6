// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not served). The
// project's app.auth.FirebaseUserImpl is its implementation.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class FirebaseUser extends AbstractSafeParcelable implements UserInfo {
  public abstract String getUid();

  public abstract boolean isAnonymous();
}
