// Stand-in for com.google.firebase.auth.MultiFactorInfo (firebase-auth, not served): the kinds are
// s_2 (phone) and e0_2 (TOTP).
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class m_2 extends AbstractSafeParcelable {
}
