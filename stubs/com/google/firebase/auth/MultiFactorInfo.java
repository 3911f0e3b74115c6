// Stand-in for com.google.firebase.auth.MultiFactorInfo (firebase-auth, not served): the kinds are
// PhoneMultiFactorInfo (phone) and TotpMultiFactorInfo (TOTP).
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class MultiFactorInfo extends AbstractSafeParcelable {
}
