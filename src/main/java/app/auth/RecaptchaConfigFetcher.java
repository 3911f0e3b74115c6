/*
 * Continues a task that yields a g1_2 and checks its site key. On success it stores the g1_2 on
 * the manager, caches the client task under the tenant and returns that task, so the chain
 * continues with the client.
 */
package app.auth;

import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.g1_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.zzbq;

/**
 * Turns the fetched reCAPTCHA config into a client task for its site key
 * ("projects/<project>/keys/<key>"), stores the config and caches the client task under the tenant.
 * A config without a site key fails with zzbq, which RecaptchaTokenContinuation turns into an
 * empty token.
 */
final class RecaptchaConfigFetcher implements Continuation {
  private final RecaptchaManager manager;
  private final String tenant;

  RecaptchaConfigFetcher(RecaptchaManager manager, String tenant) {
    this.manager = manager;
    this.tenant = tenant;
  }

  @Override
  public final Object then(Task task) {
    if (!task.isSuccessful()) {
      // A failed input is passed on as a failed task. checkNotNull throws if the failure carries
      // no exception.
      return Tasks.forException(Preconditions.checkNotNull(task.getException()));
    }
    g1_2 config = (g1_2) task.getResult();
    String siteKey = config.getSiteKey();
    if (TextUtils.isEmpty(siteKey)) {
      return Tasks.forException(new zzbq("No Recaptcha Enterprise siteKey configured for tenant/project " + this.tenant));
    }
    String[] parts = siteKey.split("/");
    // "projects/p/keys/k" splits into four parts and gives "k". "projects/p/keys/" drops its
    // trailing empty part, has three parts and gives null.
    String key = parts.length == 4 ? parts[3] : null;
    if (TextUtils.isEmpty(key)) {
      return Tasks.forException(new Exception("Invalid siteKey format " + siteKey));
    }
    RecaptchaManager.setRecaptchaConfig(this.manager, config);
    Task client = this.manager.storage.getTasksClient((Application) this.manager.firebaseApp.getApplicationContext(), key);
    // The cache holds the pending client task, not a finished client.
    this.manager.configCache.put(this.tenant, client);
    return client;
  }
}
