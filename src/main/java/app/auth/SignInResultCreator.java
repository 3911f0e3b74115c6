/*
 * Rebuilds a SignInResult from a Parcel by reading safe-parcel fields 1 to 6 into locals and
 * passing them to the constructor in id order. Fields the parcel lacks stay null and unknown ids
 * are skipped. A read that does not end exactly at the object's end fails.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;

import java.util.ArrayList;

/**
 * Declared as a raw Creator, so createFromParcel returns Object and newArray returns arrays of
 * SignInResult.
 */
public final class SignInResultCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList providers = null;
    AdditionalUserInfo details = null;
    String sessionId = null;
    com.google.firebase.auth.h0_2 multiFactor = null;
    FirebaseUserImpl user = null;
    ArrayList factors = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Ids 1–6 mirror SignInResult.writeToParcel.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // Field 1 is read with the PhoneMultiFactorInfo creator into providers, so its items are
          // phone factors.
          providers = SafeParcelReader.createTypedList(parcel, header, PhoneMultiFactorInfo.CREATOR);
          break;
        case 2:
          // AdditionalUserInfo's creator skips everything inside, so field 2, when present, always
          // yields an empty object.
          details = SafeParcelReader.createParcelable(parcel, header, AdditionalUserInfo.CREATOR);
          break;
        case 3:
          sessionId = SafeParcelReader.createString(parcel, header);
          break;
        case 4:
          multiFactor = SafeParcelReader.createParcelable(parcel, header, com.google.firebase.auth.h0_2.CREATOR);
          break;
        case 5:
          user = SafeParcelReader.createParcelable(parcel, header, FirebaseUserImpl.CREATOR);
          break;
        case 6:
          factors = SafeParcelReader.createTypedList(parcel, header, TotpMultiFactorInfo.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInResult(providers, details, sessionId, multiFactor, user, factors);
  }

  public final Object[] newArray(int size) {
    return new SignInResult[size];
  }
}
