package app.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.firebase_auth_api.h1_2;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FirebaseUserImpl extends FirebaseUser {
  /**
   * The list must satisfy B1: it needs at least one entry, and every entry must be a
   * ProviderUserInfo.
   */
  public FirebaseUserImpl(FirebaseApp firebaseApp, List list) {
    Preconditions.checkNotNull(firebaseApp);
    this.appName = firebaseApp.getName();
    this.className = "com.google.firebase.auth.internal.DefaultFirebaseUser";
    this.languageCode = "2";
    B1(list);
  }

  public final FirebaseUser A1() {
    markNotAnonymous();
    return this;
  }

  /**
   * Replaces both lists on every call. The "firebase" entry goes into providerData but not
   * providerIds. Example: [firebase, google.com, password] gives providerIds [google.com,
   * password] and three providerData entries.
   */
  public final synchronized FirebaseUser B1(List list) {
    Preconditions.checkNotNull(list);
    ArrayList<com.google.firebase.auth.v_2> userInfos = new ArrayList<>(list.size());
    this.providerData = userInfos;
    this.providerIds = new ArrayList(list.size());
    for (int i = 0; i < list.size(); i++) {
      com.google.firebase.auth.v_2 userInfo = (com.google.firebase.auth.v_2) list.get(i);
      // If several entries have the id "firebase", the last one becomes firebaseProvider.
      if (userInfo.e0().equals("firebase")) {
        // A cast failure here throws ClassCastException after the lists have already been
        // replaced.
        this.firebaseProvider = (ProviderUserInfo) userInfo;
      } else {
        this.providerIds.add(userInfo.e0());
      }
      this.providerData.add((ProviderUserInfo) userInfo);
    }
    // firebaseProvider is not cleared beforehand, so a repeat call without a "firebase" entry
    // keeps the earlier provider. Without an earlier one, the first entry is used, and an empty
    // list throws IndexOutOfBoundsException.
    if (this.firebaseProvider == null) {
      this.firebaseProvider = (ProviderUserInfo) this.providerData.get(0);
    }
    return this;
  }

  public final h1_2 C1() {
    return this.proto;
  }

  public final String D1() {
    return this.proto.s1();
  }

  public final String E1() {
    return this.proto.v1();
  }

  public final List F1() {
    return this.providerIds;
  }

  public final void G1(h1_2 proto) {
    this.proto = Preconditions.checkNotNull(proto);
  }

  /**
   * A null or empty list stores null. Entries that are neither s_2 nor e0_2 are dropped, and the
   * result can hold two empty lists.
   */
  public final void H1(List list) {
    Parcelable.Creator<MultiFactorInfo> creator = MultiFactorInfo.CREATOR;
    MultiFactorInfo factors = null;
    if (list != null) {
      if (!list.isEmpty()) {
        ArrayList<com.google.firebase.auth.s_2> firstFactors = new ArrayList<>();
        ArrayList<com.google.firebase.auth.e0_2> secondFactors = new ArrayList<>();
        for (com.google.firebase.auth.m_2 next : (List<com.google.firebase.auth.m_2>) list) {
          if (next instanceof com.google.firebase.auth.s_2) {
            firstFactors.add((com.google.firebase.auth.s_2) next);
          } else if (next instanceof com.google.firebase.auth.e0_2) {
            secondFactors.add((com.google.firebase.auth.e0_2) next);
          }
        }
        factors = new MultiFactorInfo(firstFactors, secondFactors);
      }
    }
    this.enrolledFactors = factors;
  }

  public final com.google.firebase.auth.h_2 getMetadata() {
    return this.metadata;
  }

  public final FirebaseApp getFirebaseApp() {
    return FirebaseApp.getInstance(this.appName);
  }

  public final com.google.firebase.auth.h0_2 getMultiFactor() {
    return this.multiFactor;
  }

  public final FirebaseUserImpl setLanguageCode(String languageCode) {
    this.languageCode = languageCode;
    return this;
  }

  public final FirebaseUserImpl markNotAnonymous() {
    this.anonymousCache = Boolean.FALSE;
    return this;
  }

  /**
   * Never returns null; when no factors are stored, it returns a new empty list on each call.
   */
  public final List getEnrolledFactors() {
    MultiFactorInfo multiFactorInfo = this.enrolledFactors;
    return multiFactorInfo != null ? multiFactorInfo.getFactors() : new ArrayList();
  }

  public final List getProviderData() {
    return this.providerData;
  }

  public final void setMultiFactor(com.google.firebase.auth.h0_2 multiFactor) {
    this.multiFactor = multiFactor;
  }

  public final void setCustomAuth(boolean z) {
    this.customAuth = z;
  }

  public final void setMetadata(UserMetadata metadata) {
    this.metadata = metadata;
  }

  public final boolean isCustomAuth() {
    return this.customAuth;
  }

  /**
   * These accessors delegate to firebaseProvider, which the parcel constructor can set to null; in
   * that case they throw NullPointerException.
   */
  public final String e0() {
    return this.firebaseProvider.e0();
  }

  public final String r1() {
    return this.firebaseProvider.r1();
  }

  public final String s1() {
    return this.firebaseProvider.s1();
  }

  public final com.google.firebase.auth.l_2 t1() {
    return new ProviderDataView(this);
  }

  public final String u1() {
    return this.firebaseProvider.t1();
  }

  public final Uri v1() {
    return this.firebaseProvider.u1();
  }

  public final List<? extends com.google.firebase.auth.v_2> w1() {
    return this.providerData;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    // Field ids 1–12 must stay in step with the cases in FirebaseUserCreator.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeParcelable(parcel, 1, this.proto, i, false);
    SafeParcelWriter.writeParcelable(parcel, 2, this.firebaseProvider, i, false);
    SafeParcelWriter.writeString(parcel, 3, this.appName, false);
    SafeParcelWriter.writeString(parcel, 4, this.className, false);
    SafeParcelWriter.writeTypedList(parcel, 5, this.providerData, false);
    SafeParcelWriter.writeStringList(parcel, 6, this.providerIds, false);
    SafeParcelWriter.writeString(parcel, 7, this.languageCode, false);
    // Writing isAnonymous() fills anonymousCache as a side effect before it is parceled.
    SafeParcelWriter.writeBooleanObject(parcel, 8, isAnonymous(), false);
    SafeParcelWriter.writeParcelable(parcel, 9, this.metadata, i, false);
    SafeParcelWriter.writeBoolean(parcel, 10, this.customAuth);
    SafeParcelWriter.writeParcelable(parcel, 11, this.multiFactor, i, false);
    SafeParcelWriter.writeParcelable(parcel, 12, this.enrolledFactors, i, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  /**
   * Returns null when there is no token, when s1() is null, or when the "firebase" claim or its
   * "tenant" entry is absent.
   */
  public final String x1() {
    String tenant = null;
    h1_2 token = this.proto;
    if (token == null || token.s1() == null) {
      return null;
    }
    Map map = (Map) TokenParser.parse(this.proto.s1()).getClaims().get("firebase");
    if (map != null) {
      return (String) map.get("tenant");
    }
    return tenant;
  }

  public final String y1() {
    return this.firebaseProvider.v1();
  }

  /**
   * The cache is recomputed while it is null or true. Once it is false, which markNotAnonymous and
   * A1 force, it stays false.
   */
  public final boolean isAnonymous() {
    String provider;
    Boolean cached = this.anonymousCache;
    if (cached == null || cached.booleanValue()) {
      h1_2 token = this.proto;
      if (token != null) {
        provider = TokenParser.parse(token.s1()).getProvider();
      } else {
        provider = "";
      }
      // Anonymous means at most one provider entry and a token provider other than "custom".
      // Example: one entry with provider "password" gives true, while two entries give false. A
      // missing token counts as not "custom".
      this.anonymousCache = Boolean.valueOf(this.providerData.size() <= 1 && (provider == null || !provider.equals("custom")));
    }
    return this.anonymousCache.booleanValue();
  }

  /**
   * Used by FirebaseUserCreator. The lists are stored as given, and any argument may be null.
   */
  FirebaseUserImpl(h1_2 proto, ProviderUserInfo firebaseProvider, String appName, String className, List<ProviderUserInfo> providerData, List<String> providerIds, String languageCode, Boolean anonymousCache, UserMetadata metadata, boolean customAuth, com.google.firebase.auth.h0_2 multiFactor, MultiFactorInfo enrolledFactors) {
    this.proto = proto;
    this.firebaseProvider = firebaseProvider;
    this.appName = appName;
    this.className = className;
    this.providerData = providerData;
    this.providerIds = providerIds;
    this.languageCode = languageCode;
    this.anonymousCache = anonymousCache;
    this.metadata = metadata;
    this.customAuth = customAuth;
    this.multiFactor = multiFactor;
    this.enrolledFactors = enrolledFactors;
  }

  private final String appName;

  private String className;

  private boolean customAuth;

  private Boolean anonymousCache;

  private UserMetadata metadata;

  private h1_2 proto;

  private ProviderUserInfo firebaseProvider;

  private List providerData;

  private List providerIds;

  private String languageCode;

  private com.google.firebase.auth.h0_2 multiFactor;

  private MultiFactorInfo enrolledFactors;

  public static final Parcelable.Creator<FirebaseUserImpl> CREATOR = new FirebaseUserCreator();
}
