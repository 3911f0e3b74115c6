/*
 * A MultiFactorResolver whose six values are fixed at construction and written to a parcel as
 * safe-parcel fields 1 to 6, in the order they are declared.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.MultiFactorResolver;

import java.util.List;

public final class SignInResult extends MultiFactorResolver {
  /**
   * providers, details and factors go through checkNotNull, and sessionId through checkNotEmpty.
   * multiFactor and user are stored without any check.
   */
  public SignInResult(List providers, AdditionalUserInfo details, String sessionId, com.google.firebase.auth.h0_2 multiFactor, FirebaseUserImpl user, List factors) {
    this.providers = Preconditions.checkNotNull(providers);
    this.details = Preconditions.checkNotNull(details);
    // An empty or null session id throws here, after providers and details have already passed
    // their checks.
    this.sessionId = Preconditions.checkNotEmpty(sessionId);
    this.multiFactor = multiFactor;
    this.user = user;
    this.factors = Preconditions.checkNotNull(factors);
  }

  /**
   * Ids 1 to 6 are providers, details, sessionId, multiFactor, user and factors, and any reader
   * must use the same ids.
   */
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeTypedList(parcel, 1, this.providers, false);
    SafeParcelWriter.writeParcelable(parcel, 2, this.details, flags, false);
    SafeParcelWriter.writeString(parcel, 3, this.sessionId, false);
    // multiFactor and user can be null because the constructor does not check them, and writeNull
    // false makes a null field be left out instead of written.
    SafeParcelWriter.writeParcelable(parcel, 4, this.multiFactor, flags, false);
    // The user is nested with its own ids 1 to 12 from FirebaseUserImpl.writeToParcel.
    SafeParcelWriter.writeParcelable(parcel, 5, this.user, flags, false);
    SafeParcelWriter.writeTypedList(parcel, 6, this.factors, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

  private final List providers;

  private final AdditionalUserInfo details;

  private final String sessionId;

  private final com.google.firebase.auth.h0_2 multiFactor;

  private final FirebaseUserImpl user;

  private final List factors;
}
