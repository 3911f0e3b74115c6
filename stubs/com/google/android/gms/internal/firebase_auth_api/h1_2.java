// Stand-in for the firebase-auth internal token response (com.google.android.gms.internal.firebase_auth_api,
// not served): s1 = the ID (access) token, v1 = the refresh token.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class h1_2 extends AbstractSafeParcelable {
  private final String accessToken;
  private final String refreshToken;

  public h1_2(String accessToken, String refreshToken) {
    this.accessToken = accessToken;
    this.refreshToken = refreshToken;
  }

  public String s1() {
    return accessToken;
  }

  public String v1() {
    return refreshToken;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, accessToken, false);
    SafeParcelWriter.writeString(parcel, 2, refreshToken, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public static final Parcelable.Creator<h1_2> CREATOR = new Parcelable.Creator<h1_2>() {
    @Override
    public h1_2 createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String accessToken = null;
      String refreshToken = null;
      while (parcel.dataPosition() < end) {
        int header = SafeParcelReader.readHeader(parcel);
        switch (SafeParcelReader.getFieldId(header)) {
          case 1:
            accessToken = SafeParcelReader.createString(parcel, header);
            break;
          case 2:
            refreshToken = SafeParcelReader.createString(parcel, header);
            break;
          default:
            SafeParcelReader.skipUnknownField(parcel, header);
        }
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new h1_2(accessToken, refreshToken);
    }

    @Override
    public h1_2[] newArray(int size) {
      return new h1_2[size];
    }
  };
}
