/*
 * Robolectric tests of RecaptchaManager with a FirebaseAuth subclass whose D override counts calls
 * and returns a g1_2 built from a per-call key name. They check that a loaded config is reused per
 * tenant, that only an invalid-token failure leads to one retry through TokenRetryContinuation,
 * and that the default FirebaseAuth gives an empty token.
 */
package app.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.internal.firebase_auth_api.g1_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.talnodex.coffeeandbeyond.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecaptchaManagerTest {
  /**
   * One custom action shared by all tests; the tokens are expected to carry its name right after
   * the key.
   */
  private final RecaptchaAction login = RecaptchaAction.custom("login");
  /**
   * Counts calls to D. The key name ends in this count, so site-n in a token shows which config
   * call produced it.
   */
  private int configCalls;
  private RecaptchaManager manager;

  @Before public void setUp() throws Exception {
    Host.start(RuntimeEnvironment.getApplication());
    FirebaseApp app = FirebaseApp.getInstance();
    // The backend's answer: a site key for the project.
    manager = new RecaptchaManager(app, new FirebaseAuth(app, null, null) {
      @Override public Task<g1_2> D(String clientType) {
        configCalls++;
        return Tasks.forResult(new g1_2("projects/p/keys/site-" + configCalls));
      }
    });
  }

  @After public void tearDown() { Host.stop(); }

  /**
   * Idles the main looper up to 20 times until the task completes, then returns it either way.
   * getResult on a task that has not finished would then throw.
   */
  private static Task await(Task task) {
    for (int i = 0; i < 20 && !task.isComplete(); i++) shadowOf(Looper.getMainLooper()).idle();
    return task;
  }

  private String token(RecaptchaManager m, String tenant, boolean forceRefresh) {
    return (String) await(m.fetchToken(tenant, forceRefresh, login)).getResult();
  }

  @Test public void tokensComeFromOneConfigPerTenant() {
    assertFalse(manager.isConfigLoaded());
    // The first token loads the config, so it carries site-1 and the login action name.
    String first = token(manager, "t1", false);
    assertTrue(first, first.startsWith("site-1.login."));
    assertTrue(manager.isConfigLoaded());
    // A second token for the same tenant differs from the first yet reuses the loaded config, as
    // configCalls staying at 1 shows.
    assertNotEquals(first, token(manager, "t1", false));
    assertEquals(1, configCalls);
    // A new tenant needs its own config, so this token comes from the second call, site-2.
    assertTrue(token(manager, "t2", false).startsWith("site-2."));
    // A null tenant fetches a config (site-3) whose token is not checked. The empty tenant then
    // reuses it, so null and "" share one config.
    token(manager, null, false);
    assertTrue(token(manager, "", false).startsWith("site-3."));
    // forceRefresh ignores the loaded t1 config and fetches a fourth one.
    assertTrue(token(manager, "t1", true).startsWith("site-4."));
  }

  @Test public void invalidTokenIsRetriedWithAFreshConfig() {
    List<String> sent = new ArrayList<>();
    // Records each token it receives and fails only the first attempt, with
    // ERROR_INVALID_RECAPTCHA_TOKEN.
    Continuation<String, Task<String>> call = token -> {
      sent.add(token.getResult());
      return sent.size() == 1
          ? Tasks.forException(new FirebaseAuthException("ERROR_INVALID_RECAPTCHA_TOKEN", "bad"))
          : Tasks.forResult("signed in");
    };
    Task<Object> result = manager.fetchToken("t1", false, login).continueWithTask(call)
        .continueWithTask(new TokenRetryContinuation("t1", manager, login, call));
    assertEquals("signed in", await(result).getResult());
    // Two config calls, the first fetch and the one forced by the retry, whose token starts with
    // site-2.
    assertEquals(2, configCalls);
    assertTrue(sent.get(1).startsWith("site-2."));
  }

  @Test public void otherErrorsAreNotRetried() {
    Continuation<String, Task<String>> call =
        token -> Tasks.forException(new FirebaseAuthException("ERROR_USER_DISABLED", "no"));
    Task<Object> result = manager.fetchToken("t1", false, login).continueWithTask(call)
        .continueWithTask(new TokenRetryContinuation("t1", manager, login, call));
    await(result);
    assertEquals("ERROR_USER_DISABLED", ((FirebaseAuthException) result.getException()).getErrorCode());
    // Only the first config fetch happens: a different error code passes through unchanged and no
    // retry is made.
    assertEquals(1, configCalls);
  }

  @Test public void projectWithoutSiteKeyGivesAnEmptyToken() {
    // The default FirebaseAuth has no D override; the test expects an empty token and no loaded
    // config.
    RecaptchaManager plain = new RecaptchaManager(FirebaseApp.getInstance(), FirebaseAuth.getInstance());
    assertEquals("", token(plain, "t1", false));
    assertFalse(plain.isConfigLoaded());
  }
}
