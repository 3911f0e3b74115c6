/*
 * Holds a user's enrolled second factors in two typed lists and moves them through a Parcel as
 * safe-parcel fields 1 and 2. The creator collects whichever lists it finds and hands them to the
 * constructor, which replaces a missing list with an empty one. getFactors then merges both lists
 * into one list of the common factor type.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's enrolled second factors: the phone factors (field 1) and the TOTP factors (field 2).
 */
public final class MultiFactorInfo extends AbstractSafeParcelable {
  private final List<PhoneMultiFactorInfo> phoneFactors;
  private final List<TotpMultiFactorInfo> totpFactors;

  public MultiFactorInfo(List<PhoneMultiFactorInfo> phoneFactors, List<TotpMultiFactorInfo> totpFactors) {
    // The reader passes null for an absent field, so after this both lists are never null and
    // getFactors and writeToParcel need no null checks.
    this.phoneFactors = phoneFactors == null ? new ArrayList<>() : phoneFactors;
    this.totpFactors = totpFactors == null ? new ArrayList<>() : totpFactors;
  }

  /** A new list with the phone factors first, then the TOTP factors. */
  public final List<com.google.firebase.auth.MultiFactorInfo> getFactors() {
    // A fresh list is built on each call, so callers can change it without touching the stored
    // lists. For example, two phone factors and one TOTP factor give three entries, with the phone
    // ones at 0 and 1.
    List<com.google.firebase.auth.MultiFactorInfo> factors = new ArrayList<>(this.phoneFactors);
    factors.addAll(this.totpFactors);
    return factors;
  }

  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeTypedList(parcel, 1, this.phoneFactors, false);
    SafeParcelWriter.writeTypedList(parcel, 2, this.totpFactors, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public static final Parcelable.Creator<MultiFactorInfo> CREATOR = new Parcelable.Creator<MultiFactorInfo>() {
    public MultiFactorInfo createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      List<PhoneMultiFactorInfo> phoneFactors = null;
      List<TotpMultiFactorInfo> totpFactors = null;
      // Reads fields until the object's end. An id seen twice keeps the later list.
      while (parcel.dataPosition() < end) {
        int header = SafeParcelReader.readHeader(parcel);
        switch (SafeParcelReader.getFieldId(header)) {
          case 1:
            phoneFactors = SafeParcelReader.createTypedList(parcel, header, PhoneMultiFactorInfo.CREATOR);
            break;
          case 2:
            totpFactors = SafeParcelReader.createTypedList(parcel, header, TotpMultiFactorInfo.CREATOR);
            break;
          default:
            SafeParcelReader.skipUnknownField(parcel, header);
            break;
        }
      }
      // Fails if reading stopped anywhere but the object's end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new MultiFactorInfo(phoneFactors, totpFactors);
    }

    public MultiFactorInfo[] newArray(int size) {
      return new MultiFactorInfo[size];
    }
  };
}
