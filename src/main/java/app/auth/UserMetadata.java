/*
 * Holds a user's last sign-in and creation timestamps as longs. It exposes them as JSON and writes
 * them as safe-parcel fields 1 and 2, which UserMetadataCreator reads back.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.FirebaseUserMetadata;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserMetadata implements FirebaseUserMetadata {

  private final long lastSignInTimestamp;

  private final long creationTimestamp;

  public UserMetadata(long lastSignInTimestamp, long creationTimestamp) {
    this.lastSignInTimestamp = lastSignInTimestamp;
    this.creationTimestamp = creationTimestamp;
  }

  public final JSONObject toJson() {
    JSONObject json = new JSONObject();
    // Any JSONException is swallowed, and the object built up to that point is returned.
    try {
      json.put("lastSignInTimestamp", this.lastSignInTimestamp);
      json.put("creationTimestamp", this.creationTimestamp);
    } catch (JSONException unused) {
    }
    return json;
  }

  /**
   * No file descriptors are written, so the contents flag is 0.
   */
  public final int describeContents() {
    return 0;
  }

  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Ids 1 and 2 must match the ones UserMetadataCreator reads.
    SafeParcelWriter.writeLong(parcel, 1, this.lastSignInTimestamp);
    SafeParcelWriter.writeLong(parcel, 2, this.creationTimestamp);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public static final Parcelable.Creator<UserMetadata> CREATOR = new UserMetadataCreator();
}
