/*
 * Robolectric tests of FirebaseUserImpl and the auth singleton inside a Host-started app. They
 * cover anonymous sign-in and listener calls, how the user record comes from provider entries, how
 * anonymity and tenant follow the ID token, and a Parcel round trip. idToken and entry build the
 * inputs.
 */
package app.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import com.google.android.gms.internal.firebase_auth_api.h1_2;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnodex.coffeeandbeyond.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseUserImplTest {
  /**
   * Host.start runs before each test and Host.stop after it, so FirebaseApp.getInstance and
   * FirebaseAuth.getInstance have an app to work with.
   */
  @Before public void setUp() throws Exception { Host.start(RuntimeEnvironment.getApplication()); }

  @After public void tearDown() { Host.stop(); }

  /**
   * Builds a three-part dotted token whose middle part is the claims JSON in URL-safe Base64,
   * without padding or line breaks. The first part is fixed and the last is not a real signature.
   */
  static String idToken(String claims) {
    return "e30." + Base64.encodeToString(claims.getBytes(),
        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
  }

  /**
   * Every entry has the same display name and photo, and the email is the uid followed by a fixed
   * domain.
   */
  static ProviderUserInfo entry(String uid, String provider) {
    return new ProviderUserInfo(uid, provider, "Ann", uid + "@x.org", null, "https://x.org/a.png");
  }

  @Test public void anonymousSignInGivesAnAnonymousUserAndTellsListeners() {
    FirebaseAuth auth = FirebaseAuth.getInstance();
    List<FirebaseUser> seen = new ArrayList<>();
    // The listener records the current user at each call, so the list shows both how often it ran
    // and who was signed in each time.
    auth.addAuthStateListener(a -> seen.add(a.getCurrentUser()));
    FirebaseUser user = auth.signInAnonymously().getResult().getUser();
    // Listener calls are queued on the main looper, so the looper must be idled before the list is
    // checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(user.isAnonymous());
    assertEquals(user.getUid(), auth.getUid());
    // Two entries, both the new user: the queued calls run only on idle, which is after sign-in
    // has already finished.
    assertEquals(Arrays.asList(user, user), seen);
    auth.signOut();
    shadowOf(Looper.getMainLooper()).idle();
    // signOut adds a third call, made while no user is signed in.
    assertNull(seen.get(2));
  }

  @Test public void recordFromProviderEntries() {
    FirebaseUserImpl user = new FirebaseUserImpl(FirebaseApp.getInstance(), Arrays.asList(
        entry("g1", "google.com"), entry("u1", "firebase"), entry("p1", "password")));
    assertEquals("u1", user.getUid());
    assertEquals("u1@x.org", user.getEmail());
    assertEquals("x.org", user.getPhotoUrl().getHost());
    // The firebase entry is left out of the provider ids but kept in getProviderData, hence 2 ids
    // and 3 entries.
    assertEquals(Arrays.asList("google.com", "password"), user.getProviderIds());
    assertEquals(3, user.getProviderData().size());
    // With no token set yet, the user reads as not anonymous.
    assertFalse(user.isAnonymous());
    // Without a "firebase" entry, the first entry stands for the user.
    assertEquals("g1", new FirebaseUserImpl(FirebaseApp.getInstance(),
        Arrays.asList(entry("g1", "google.com"))).getUid());
  }

  @Test public void anonymityAndTenantComeFromTheToken() {
    FirebaseUserImpl user = new FirebaseUserImpl(FirebaseApp.getInstance(),
        Arrays.asList(entry("u1", "firebase")));
    // A string that cannot be parsed as a token counts as anonymous with no tenant.
    user.setTokenResponse(new h1_2("not a token", "r"));
    assertTrue(user.isAnonymous());
    assertNull(user.getTenantId());
    // sign_in_provider "custom" with tenant t-7 gives not anonymous, with the tenant read from the
    // firebase claim.
    user.setTokenResponse(new h1_2(idToken("{\"firebase\":{\"sign_in_provider\":\"custom\",\"tenant\":\"t-7\"}}"), "r"));
    assertFalse(user.isAnonymous());
    assertEquals("t-7", user.getTenantId());
    // Once false, the answer stays false.
    user.setTokenResponse(new h1_2(idToken("{}"), "r"));
    assertFalse(user.isAnonymous());
  }

  @Test public void userAndMetadataSurviveAParcel() throws Exception {
    FirebaseUserImpl user = new FirebaseUserImpl(FirebaseApp.getInstance(),
        Arrays.asList(entry("u1", "firebase"), entry("p1", "password")));
    // The tenant t-1 and the refresh token both come from the token response and must survive the
    // parcel.
    user.setTokenResponse(new h1_2(idToken("{\"firebase\":{\"tenant\":\"t-1\"}}"), "refresh"));
    // Argument order is last sign-in first, then creation, as the JSON check below shows: 20
    // becomes lastSignInTimestamp and 10 becomes creationTimestamp.
    user.setMetadata(new UserMetadata(20L, 10L));
    Parcel parcel = Parcel.obtain();
    user.writeToParcel(parcel, 0);
    // Reading must start where writing began; without rewinding, createFromParcel would start past
    // the written data.
    parcel.setDataPosition(0);
    FirebaseUserImpl copy = FirebaseUserImpl.CREATOR.createFromParcel(parcel);
    assertEquals("u1", copy.getUid());
    assertEquals("t-1", copy.getTenantId());
    assertEquals("refresh", copy.getRefreshToken());
    assertEquals(Arrays.asList("password"), copy.getProviderIds());
    // Provider data keeps its order and type across the parcel: index 1 is still the password
    // entry as a ProviderUserInfo.
    assertEquals("p1@x.org", ((ProviderUserInfo) copy.getProviderData().get(1)).getEmail());
    assertFalse(copy.isAnonymous());
    // assertSame requires the restored user to point at the same default FirebaseApp instance.
    assertSame(FirebaseApp.getInstance(), copy.getFirebaseApp());
    // The expected key order is lastSignInTimestamp before creationTimestamp, because the
    // comparison is on the exact string.
    assertEquals("{\"lastSignInTimestamp\":20,\"creationTimestamp\":10}",
        ((UserMetadata) copy.getMetadata()).toJson().toString());
  }
}
