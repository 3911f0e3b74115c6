/*
 * Holds a user's state and makes it parcelable: provider entries, token response, language code,
 * metadata and multi-factor data. Every profile getter (uid, email, display name, photo, phone,
 * provider id) reads the single firebaseProvider entry that setProviderData picks or that the
 * parcel constructor receives. writeToParcel writes ids 1 to 12, and FirebaseUserCreator reads
 * them back through the package-private constructor, so the two must change together. isAnonymous
 * caches its answer in anonymousCache, which is parceled as field 8. getTenantId parses the token
 * again on every call.
 */
package app.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.firebase_auth_api.h1_2;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseUserMetadata;
import com.google.firebase.auth.MultiFactor;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FirebaseUserImpl extends FirebaseUser {
  /**
   * The list must satisfy setProviderData: it needs at least one entry, and every entry must be a
   * ProviderUserInfo.
   */
  public FirebaseUserImpl(FirebaseApp firebaseApp, List list) {
    // A null app is rejected before appName is read from it.
    Preconditions.checkNotNull(firebaseApp);
    this.appName = firebaseApp.getName();
    this.className = "com.google.firebase.auth.internal.DefaultFirebaseUser";
    this.languageCode = "2";
    setProviderData(list);
  }

  /**
   * Builds new providerData and providerIds lists from the entries instead of keeping the caller's
   * list; synchronized so concurrent calls to this method run one at a time.
   */
  public final synchronized FirebaseUser setProviderData(List list) {
    Preconditions.checkNotNull(list);
    ArrayList<UserInfo> userInfos = new ArrayList<>(list.size());
    this.providerData = userInfos;
    this.providerIds = new ArrayList(list.size());
    for (int i = 0; i < list.size(); i++) {
      // Each entry is cast to UserInfo and then to ProviderUserInfo, so an entry of another type
      // throws ClassCastException after both lists have already been replaced.
      UserInfo userInfo = (UserInfo) list.get(i);
      // A "firebase" entry becomes firebaseProvider and is left out of providerIds, and if there
      // are several the last one wins. Example: [google.com, firebase] gives providerIds
      // [google.com], with both entries in providerData.
      if (userInfo.getProviderId().equals("firebase")) {
        this.firebaseProvider = (ProviderUserInfo) userInfo;
      } else {
        this.providerIds.add(userInfo.getProviderId());
      }
      this.providerData.add((ProviderUserInfo) userInfo);
    }
    // firebaseProvider is not reset at the start, so this fallback runs only when no call so far
    // has set it. It then takes the first entry, whose id is also in providerIds. An empty list
    // throws IndexOutOfBoundsException here.
    if (this.firebaseProvider == null) {
      this.firebaseProvider = (ProviderUserInfo) this.providerData.get(0);
    }
    return this;
  }

  public final h1_2 getTokenResponse() {
    return this.tokenResponse;
  }

  /**
   * Throws NullPointerException while no token response is set; getTenantId and isAnonymous check
   * for null instead.
   */
  public final String getAccessToken() {
    return this.tokenResponse.s1();
  }

  public final String getRefreshToken() {
    return this.tokenResponse.v1();
  }

  public final List getProviderIds() {
    return this.providerIds;
  }

  /**
   * Null is rejected, so this setter cannot clear the token response once it is set.
   */
  public final void setTokenResponse(h1_2 tokenResponse) {
    this.tokenResponse = Preconditions.checkNotNull(tokenResponse);
  }

  /**
   * A null or empty list stores null. Entries that are neither phone nor TOTP factors are dropped,
   * and the result can hold two empty lists.
   */
  public final void setEnrolledFactors(List list) {
    MultiFactorInfo factors = null;
    if (list != null) {
      if (!list.isEmpty()) {
        ArrayList<PhoneMultiFactorInfo> phoneFactors = new ArrayList<>();
        ArrayList<TotpMultiFactorInfo> totpFactors = new ArrayList<>();
        for (com.google.firebase.auth.MultiFactorInfo factor : (List<com.google.firebase.auth.MultiFactorInfo>) list) {
          if (factor instanceof PhoneMultiFactorInfo) {
            phoneFactors.add((PhoneMultiFactorInfo) factor);
          } else if (factor instanceof TotpMultiFactorInfo) {
            totpFactors.add((TotpMultiFactorInfo) factor);
          }
        }
        factors = new MultiFactorInfo(phoneFactors, totpFactors);
      }
    }
    this.enrolledFactors = factors;
  }

  public final FirebaseUserMetadata getMetadata() {
    return this.metadata;
  }

  /**
   * Looks the app up by name on every call; FirebaseApp.getInstance throws IllegalStateException
   * when no app with that name exists.
   */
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

  public final List getEnrolledFactors() {
    MultiFactorInfo multiFactorInfo = this.enrolledFactors;
    // Returns a fresh empty list when nothing is stored, so callers never receive null.
    return multiFactorInfo != null ? multiFactorInfo.getFactors() : new ArrayList();
  }

  public final void setMultiFactor(com.google.firebase.auth.h0_2 multiFactor) {
    this.multiFactor = multiFactor;
  }

  public final void setCustomAuth(boolean customAuth) {
    this.customAuth = customAuth;
  }

  public final void setMetadata(UserMetadata metadata) {
    this.metadata = metadata;
  }

  public final boolean isCustomAuth() {
    return this.customAuth;
  }

  public final String getProviderId() {
    return this.firebaseProvider.getProviderId();
  }

  public final String getDisplayName() {
    return this.firebaseProvider.getDisplayName();
  }

  public final String getEmail() {
    return this.firebaseProvider.getEmail();
  }

  /**
   * Each call builds a new ProviderDataView over this user.
   */
  public final MultiFactor t1() {
    return new ProviderDataView(this);
  }

  public final String getPhoneNumber() {
    return this.firebaseProvider.getPhoneNumber();
  }

  public final Uri getPhotoUrl() {
    return this.firebaseProvider.getPhotoUrl();
  }

  /**
   * The list from setProviderData or from the parcel, returned as is, including any "firebase"
   * entry.
   */
  public final List<? extends UserInfo> getProviderData() {
    return this.providerData;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // The ids here must match the cases in FirebaseUserCreator. Id 2 carries firebaseProvider and
    // id 12 carries enrolledFactors.
    SafeParcelWriter.writeParcelable(parcel, 1, this.tokenResponse, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 2, this.firebaseProvider, flags, false);
    SafeParcelWriter.writeString(parcel, 3, this.appName, false);
    SafeParcelWriter.writeString(parcel, 4, this.className, false);
    SafeParcelWriter.writeTypedList(parcel, 5, this.providerData, false);
    SafeParcelWriter.writeStringList(parcel, 6, this.providerIds, false);
    SafeParcelWriter.writeString(parcel, 7, this.languageCode, false);
    // Writing isAnonymous() fills anonymousCache as a side effect before it is parceled.
    SafeParcelWriter.writeBooleanObject(parcel, 8, isAnonymous(), false);
    SafeParcelWriter.writeParcelable(parcel, 9, this.metadata, flags, false);
    SafeParcelWriter.writeBoolean(parcel, 10, this.customAuth);
    SafeParcelWriter.writeParcelable(parcel, 11, this.multiFactor, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 12, this.enrolledFactors, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  /**
   * Returns null when there is no token, when its access token is null, or when the "firebase" claim or its
   * "tenant" entry is absent.
   */
  public final String getTenantId() {
    h1_2 token = this.tokenResponse;
    if (token == null || token.s1() == null) {
      return null;
    }
    // Example: claims {"firebase": {"tenant": "t1"}} give "t1", and a "firebase" claim without
    // "tenant" gives null.
    Map map = (Map) TokenParser.parse(this.tokenResponse.s1()).getClaims().get("firebase");
    if (map != null) {
      return (String) map.get("tenant");
    }
    return null;
  }

  public final String getUid() {
    return this.firebaseProvider.getUid();
  }

  /**
   * The cache is recomputed while it is null or true. Once it is false, which markNotAnonymous
   * forces, it stays false.
   */
  public final boolean isAnonymous() {
    String provider;
    Boolean cached = this.anonymousCache;
    if (cached == null || cached.booleanValue()) {
      h1_2 token = this.tokenResponse;
      if (token != null) {
        // A null sign-in provider from the parsed token counts as not "custom" in the check below.
        provider = TokenParser.parse(token.s1()).getSignInProvider();
      } else {
        provider = "";
      }
      // Example: one provider entry with provider "password" gives true, while two entries or
      // provider "custom" give false. With no token the provider is "", so only the entry count
      // decides.
      this.anonymousCache = Boolean.valueOf(this.providerData.size() <= 1 && (provider == null || !provider.equals("custom")));
    }
    return this.anonymousCache.booleanValue();
  }

  /**
   * Used by FirebaseUserCreator. It stores every argument as given, without the null checks or the
   * provider selection of setProviderData.
   */
  FirebaseUserImpl(h1_2 tokenResponse, ProviderUserInfo firebaseProvider, String appName, String className, List<ProviderUserInfo> providerData, List<String> providerIds, String languageCode, Boolean anonymousCache, UserMetadata metadata, boolean customAuth, com.google.firebase.auth.h0_2 multiFactor, MultiFactorInfo enrolledFactors) {
    this.tokenResponse = tokenResponse;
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

  /**
   * The key getFirebaseApp uses to look the app up; parceled as field 3.
   */
  private final String appName;

  private String className;

  private boolean customAuth;

  /**
   * Null means not computed yet; see isAnonymous for when it is recomputed.
   */
  private Boolean anonymousCache;

  private UserMetadata metadata;

  private h1_2 tokenResponse;

  /**
   * The source for every profile getter; parceled as field 2.
   */
  private ProviderUserInfo firebaseProvider;

  private List providerData;

  /**
   * Ids of all provider entries except "firebase" ones, as built by setProviderData.
   */
  private List providerIds;

  private String languageCode;

  private com.google.firebase.auth.h0_2 multiFactor;

  /**
   * Null means no enrolled factors, and getEnrolledFactors then returns an empty list.
   */
  private MultiFactorInfo enrolledFactors;

  /**
   * FirebaseUserCreator restores instances through the package-private constructor.
   */
  public static final Parcelable.Creator<FirebaseUserImpl> CREATOR = new FirebaseUserCreator();
}
