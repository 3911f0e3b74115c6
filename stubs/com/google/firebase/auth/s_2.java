// Stand-in for com.google.firebase.auth.PhoneMultiFactorInfo
// (firebase-auth, not served). The app's code only parcels it, so it holds no fields: a
// safe-parcel object with an empty body.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class s_2 extends m_2 {
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
  }

  public static final Parcelable.Creator<s_2> CREATOR = new Parcelable.Creator<s_2>() {
    @Override
    public s_2 createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
      }
      return new s_2();
    }

    @Override
    public s_2[] newArray(int size) {
      return new s_2[size];
    }
  };
}
