/*
 * Has a single default method, so an implementer needs to override nothing; overriding it changes
 * where clients come from.
 */
package app.auth;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaTasksClient;

/**
 * Where RecaptchaManager gets a reCAPTCHA client for a site key; by default the reCAPTCHA SDK.
 */
interface RecaptchaStorage {
  default Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
    return Recaptcha.getTasksClient(application, siteKey);
  }
}
