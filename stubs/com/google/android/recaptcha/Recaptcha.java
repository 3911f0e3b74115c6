// Stand-in for com.google.android.recaptcha.Recaptcha (reCAPTCHA Enterprise SDK, not served; plain):
// the client it gives answers, for each action, a new token naming the site key and the action.
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class Recaptcha {
  public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
    // Tokens are made on the device; the real SDK gets them from reCAPTCHA's service.
    return Tasks.<RecaptchaTasksClient>forResult(action ->
        Tasks.forResult(siteKey + "." + action.getAction() + "." + UUID.randomUUID()));
  }
}
