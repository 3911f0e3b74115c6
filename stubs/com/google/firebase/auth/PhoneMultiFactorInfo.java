// Stand-in for com.google.firebase.auth.PhoneMultiFactorInfo
// (firebase-auth, not served). The app's code only parcels it, so it holds no fields: a
// safe-parcel object with an empty body.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class PhoneMultiFactorInfo extends MultiFactorInfo {
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Writes only an empty object header; firebase-auth's class parcels the factor's fields, such
    // as its uid and phone number.
    SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
  }

  public static final Parcelable.Creator<PhoneMultiFactorInfo> CREATOR = new Parcelable.Creator<PhoneMultiFactorInfo>() {
    @Override
    public PhoneMultiFactorInfo createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
      }
      return new PhoneMultiFactorInfo();
    }

    @Override
    public PhoneMultiFactorInfo[] newArray(int size) {
      return new PhoneMultiFactorInfo[size];
    }
  };
}
