package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class SignInResult extends com.google.firebase.auth.n_2 {
  /**
   * providers, details and factors go through p_2.j, and sessionId through p_2.f. multiFactor and
   * user are stored without any check.
   */
  public SignInResult(List providers, AdditionalUserInfo details, String sessionId, com.google.firebase.auth.h0_2 multiFactor, FirebaseUserImpl user, List factors) {
    this.providers = q5.p_2.j(providers);
    this.details = q5.p_2.j(details);
    this.sessionId = q5.p_2.f(sessionId);
    this.multiFactor = multiFactor;
    this.user = user;
    this.factors = q5.p_2.j(factors);
  }

  public final void writeToParcel(Parcel parcel, int i) {
    // Field ids 1–6 identify each value in the parcel; renumbering them changes the parcel layout.
    int start = r5.b_2.a(parcel);
    r5.b_2.v(parcel, 1, this.providers, false);
    r5.b_2.q(parcel, 2, this.details, i, false);
    r5.b_2.r(parcel, 3, this.sessionId, false);
    r5.b_2.q(parcel, 4, this.multiFactor, i, false);
    r5.b_2.q(parcel, 5, this.user, i, false);
    r5.b_2.v(parcel, 6, this.factors, false);
    r5.b_2.b(parcel, start);
  }

  public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

  private final List providers;

  private final AdditionalUserInfo details;

  private final String sessionId;

  private final com.google.firebase.auth.h0_2 multiFactor;

  private final FirebaseUserImpl user;

  private final List factors;
}
