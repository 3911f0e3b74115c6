/*
 * Gets reCAPTCHA tokens for a tenant by chaining tasks. fetchToken takes the config task cached
 * for the tenant, or asks fetchConfig for a new one, and continues it with
 * RecaptchaTokenContinuation, which runs the action on the client the task yields. Tenant ids are
 * normalized first, so null and empty share one cache key. fetchConfig continues a firebaseAuth
 * task with a RecaptchaConfigFetcher, while the static setRecaptchaConfig sets the config object
 * and isConfigLoaded checks it.
 */
package app.auth;

import android.text.TextUtils;

import com.google.android.gms.internal.firebase_auth_api.g1_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

public final class RecaptchaManager {

  /**
   * Set only through the static setRecaptchaConfig; isConfigLoaded reports whether it is non-null.
   */
  private g1_2 recaptchaConfig;

  final RecaptchaStorage storage;

  /**
   * Tasks keyed by normalized tenant, read through getCachedTask.
   */
  final Map configCache;

  final FirebaseAuth firebaseAuth;

  final FirebaseApp firebaseApp;

  public static void warmUp() {

  }

  public RecaptchaManager(FirebaseApp firebaseApp, FirebaseAuth firebaseAuth) {
    this.configCache = new HashMap();
    this.firebaseApp = firebaseApp;
    this.firebaseAuth = firebaseAuth;
    this.storage = new EmptyRecaptchaStorage();
  }

  static void setRecaptchaConfig(RecaptchaManager manager, g1_2 config) {
    manager.recaptchaConfig = config;
  }

  private final Task getCachedTask(String tenant) {
    return (Task) this.configCache.get(tenant);
  }

  private static String normalizeTenant(String tenant) {
    // Every null or empty tenant shares the single "*" cache key.
    return TextUtils.isEmpty(tenant) ? "*" : tenant;
  }

  public final Task fetchToken(String tenantId, final Boolean forceRefresh, final RecaptchaAction action) {
    try {
      // warmUp() declares no exception; the unreachable throw keeps this catch legal.
      if (false) {
        throw (RecaptchaUnavailableException) null;
      }
      warmUp();
    } catch (RecaptchaUnavailableException e) {
      return Tasks.forException(e);
    }
    String tenant = normalizeTenant(tenantId);
    Task task = getCachedTask(tenant);
    // Example: fetchToken("", false, a) looks up "*" and calls fetchConfig only when nothing is
    // cached there, while forceRefresh true always fetches again. A null forceRefresh throws
    // NullPointerException.
    if (forceRefresh.booleanValue() || task == null) {
      task = fetchConfig(tenant, forceRefresh);
    }
    return task.continueWithTask(new RecaptchaTokenContinuation(this, action));
  }

  public final Task fetchConfig(String tenant, Boolean forceRefresh) {
   try {
      if (false) {
        throw (RecaptchaUnavailableException) null;
      }
      warmUp();
    } catch (RecaptchaUnavailableException e) {
      return Tasks.forException(e);
    }
    // Normalizing an already normalized tenant changes nothing, so calls from fetchToken and
    // direct calls use the same key.
    tenant = normalizeTenant(tenant);
    // A forced refresh skips the cached task entirely.
    if (!forceRefresh.booleanValue()) {
      Task cachedTask =  getCachedTask(tenant);
      if (cachedTask != null) {
        return cachedTask;
      }
    }

    return this.firebaseAuth.D("RECAPTCHA_ENTERPRISE").continueWithTask(new RecaptchaConfigFetcher(this, tenant));

  }
  public final boolean isConfigLoaded() {
    return recaptchaConfig != null;
  }

}
