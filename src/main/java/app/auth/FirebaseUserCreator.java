/*
 * Rebuilds a FirebaseUserImpl from a safe parcel written by FirebaseUserImpl.writeToParcel. It
 * reads the object header to learn where the object ends, then reads one field header at a time
 * and fills the local for that id until the end is reached. Absent fields keep their defaults:
 * null for objects and false for customAuth. The locals then go straight to the package-private
 * FirebaseUserImpl constructor, so the user comes back without the provider selection that
 * setProviderData performs.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth_api.h1_2;

import java.util.ArrayList;

public final class FirebaseUserCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    // end is the parcel position just past this object, and the loop below must stop exactly
    // there.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    h1_2 tokenResponse = null;
    ProviderUserInfo providerUserInfo = null;
    String appName = null;
    String className = null;
    ArrayList providerData = null;
    ArrayList<String> providerIds = null;
    String languageCode = null;
    // If field 8 is absent, anonymousCache stays null and isAnonymous recomputes it on first use.
    Boolean anonymousCache = null;
    UserMetadata metadata = null;
    com.google.firebase.auth.h0_2 multiFactor = null;
    MultiFactorInfo multiFactorInfo = null;
    // A primitive, so a missing field 10 reads as false instead of null.
    boolean customAuth = false;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Fields can arrive in any order because each id is matched separately. Ids 1–12 mirror
      // FirebaseUserImpl.writeToParcel, and any other id is skipped.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          tokenResponse = SafeParcelReader.createParcelable(parcel, header, h1_2.CREATOR);
          break;
        case 2:
          providerUserInfo = SafeParcelReader.createParcelable(parcel, header, ProviderUserInfo.CREATOR);
          break;
        case 3:
          appName = SafeParcelReader.createString(parcel, header);
          break;
        case 4:
          className = SafeParcelReader.createString(parcel, header);
          break;
        case 5:
          // Entries are read with the ProviderUserInfo creator, the same type FirebaseUserImpl
          // writes under id 5.
          providerData = SafeParcelReader.createTypedList(parcel, header, ProviderUserInfo.CREATOR);
          break;
        case 6:
          providerIds = SafeParcelReader.createStringList(parcel, header);
          break;
        case 7:
          languageCode = SafeParcelReader.createString(parcel, header);
          break;
        case 8:
          anonymousCache = SafeParcelReader.readBooleanObject(parcel, header);
          break;
        case 9:
          metadata = SafeParcelReader.createParcelable(parcel, header, UserMetadata.CREATOR);
          break;
        case 10:
          customAuth = SafeParcelReader.readBoolean(parcel, header);
          break;
        case 11:
          multiFactor = SafeParcelReader.createParcelable(parcel, header, com.google.firebase.auth.h0_2.CREATOR);
          break;
        case 12:
          multiFactorInfo = SafeParcelReader.createParcelable(parcel, header, MultiFactorInfo.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Fails when the reader did not finish exactly on end, for example when a field length is
    // inconsistent.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Id 2 fills the firebaseProvider parameter and id 12 fills enrolledFactors, so providerIds
    // and firebaseProvider are used as parceled rather than recomputed.
    return new FirebaseUserImpl(tokenResponse, providerUserInfo, appName, className, providerData, providerIds, languageCode, anonymousCache, metadata, customAuth, multiFactor, multiFactorInfo);
  }

  /**
   * Part of the Parcelable.Creator contract; every slot starts out null.
   */
  public final Object[] newArray(int size) {
    return new FirebaseUserImpl[size];
  }
}
