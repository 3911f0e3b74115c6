/*
 * Holds one provider's view of a user as six strings and implements UserInfo over them.
 * writeToParcel stores them as safe-parcel fields 1 to 6 in the order uid, providerId,
 * displayName, email, phoneNumber, photoUrl, and the creator reads them back by the same
 * numbering. The photo URL stays a string until getPhotoUrl asks for it.
 */
package app.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.UserInfo;

/**
 * One provider entry of a user: provider id, display name, email, phone number, photo URL, uid.
 */
public final class ProviderUserInfo extends AbstractSafeParcelable implements UserInfo {
  private final String uid;
  private final String providerId;
  private final String displayName;
  private final String email;
  private final String phoneNumber;
  private final String photoUrl;

  /**
   * Any argument may be null, since the creator passes null for every field the parcel lacks.
   */
  public ProviderUserInfo(String uid, String providerId, String displayName, String email, String phoneNumber, String photoUrl) {
    this.uid = uid;
    this.providerId = providerId;
    this.displayName = displayName;
    this.email = email;
    this.phoneNumber = phoneNumber;
    this.photoUrl = photoUrl;
  }

  public final String getProviderId() {
    return this.providerId;
  }

  public final String getDisplayName() {
    return this.displayName;
  }

  public final String getEmail() {
    return this.email;
  }

  public final String getPhoneNumber() {
    return this.phoneNumber;
  }

  public final Uri getPhotoUrl() {
    // Parsed anew on each call. A null string gives a null Uri instead of being parsed.
    return this.photoUrl == null ? null : Uri.parse(this.photoUrl);
  }

  public final String getUid() {
    return this.uid;
  }

  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // These ids and the index arithmetic in createFromParcel must agree, or values land in the
    // wrong getter.
    SafeParcelWriter.writeString(parcel, 1, this.uid, false);
    SafeParcelWriter.writeString(parcel, 2, this.providerId, false);
    SafeParcelWriter.writeString(parcel, 3, this.displayName, false);
    SafeParcelWriter.writeString(parcel, 4, this.email, false);
    SafeParcelWriter.writeString(parcel, 5, this.phoneNumber, false);
    SafeParcelWriter.writeString(parcel, 6, this.photoUrl, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public static final Parcelable.Creator<ProviderUserInfo> CREATOR = new Parcelable.Creator<ProviderUserInfo>() {
    public ProviderUserInfo createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Slot fieldId - 1 holds field fieldId, so slots for absent fields stay null.
      String[] fields = new String[6];
      while (parcel.dataPosition() < end) {
        int header = SafeParcelReader.readHeader(parcel);
        int fieldId = SafeParcelReader.getFieldId(header);
        if (fieldId >= 1 && fieldId <= 6) {
          // For example, field 3 goes to fields[2] and becomes displayName. A repeated id keeps
          // the last value.
          fields[fieldId - 1] = SafeParcelReader.createString(parcel, header);
        } else {
          // Ids outside 1 to 6 are skipped, not rejected.
          SafeParcelReader.skipUnknownField(parcel, header);
        }
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new ProviderUserInfo(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5]);
    }

    public ProviderUserInfo[] newArray(int size) {
      return new ProviderUserInfo[size];
    }
  };
}
