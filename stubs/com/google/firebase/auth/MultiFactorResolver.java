// Stand-in for com.google.firebase.auth.MultiFactorResolver (firebase-auth, not served).
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class MultiFactorResolver extends AbstractSafeParcelable {
}
