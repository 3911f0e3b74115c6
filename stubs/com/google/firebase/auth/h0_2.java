// Stand-in for com.google.firebase.auth.h0_2, an internal parcelable that the user and
// the multi-factor resolver carry
// (firebase-auth, not served). The app's code only parcels it, so it holds no fields: a
// safe-parcel object with an empty body.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class h0_2 extends AbstractSafeParcelable {
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
  }

  public static final Parcelable.Creator<h0_2> CREATOR = new Parcelable.Creator<h0_2>() {
    @Override
    public h0_2 createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
      }
      return new h0_2();
    }

    @Override
    public h0_2[] newArray(int size) {
      return new h0_2[size];
    }
  };
}
