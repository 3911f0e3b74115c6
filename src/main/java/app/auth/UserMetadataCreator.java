/*
 * Rebuilds a UserMetadata from a safe parcel. It reads the object header, handles each field until
 * the recorded end, and fails if reading stops anywhere else.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserMetadataCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    long lastSignInTimestamp = 0;
    long creationTimestamp = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Id 1 holds lastSignInTimestamp and id 2 holds creationTimestamp; other ids are skipped. A
      // missing field stays 0.
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId == 1) {
        lastSignInTimestamp = SafeParcelReader.readLong(parcel, header);
      } else if (fieldId != 2) {
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        creationTimestamp = SafeParcelReader.readLong(parcel, header);
      }
    }
    // Throws when the loop did not stop exactly on end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Example: a parcel holding only field 2 with value 500 gives lastSignInTimestamp 0 and
    // creationTimestamp 500.
    return new UserMetadata(lastSignInTimestamp, creationTimestamp);
  }

  public final Object[] newArray(int size) {
    return new UserMetadata[size];
  }
}
