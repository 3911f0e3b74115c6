// Stand-in for com.google.firebase.auth.FirebaseUserMetadata (firebase-auth, not served): parcelable.
package com.google.firebase.auth;

import android.os.Parcelable;

public interface FirebaseUserMetadata extends Parcelable {
}
