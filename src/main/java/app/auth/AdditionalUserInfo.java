/*
 * Carries an empty safe-parcel object. Writing produces only a header. Reading accepts any content
 * by skipping every field it meets, then always returns a fresh instance.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The details a SignInResult carries (field 2). SignInResult only parcels them, so no fields are
 * kept: an empty safe-parcel object.
 */
public final class AdditionalUserInfo extends AbstractSafeParcelable {
  public final void writeToParcel(Parcel parcel, int flags) {
    // The header is begun and finished at once, so the object takes up only its size header and
    // holds no fields.
    SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
  }

  public static final Parcelable.Creator<AdditionalUserInfo> CREATOR = new Parcelable.Creator<AdditionalUserInfo>() {
    public AdditionalUserInfo createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        // Every field is skipped, so fields from another writer are tolerated and dropped.
        SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
      }
      return new AdditionalUserInfo();
    }

    public AdditionalUserInfo[] newArray(int size) {
      return new AdditionalUserInfo[size];
    }
  };
}
