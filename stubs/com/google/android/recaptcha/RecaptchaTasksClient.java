// Stand-in for com.google.android.recaptcha.RecaptchaTasksClient (reCAPTCHA Enterprise SDK, not
// served): runs an action and answers a token.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {
  Task<String> executeTask(RecaptchaAction action);
}
