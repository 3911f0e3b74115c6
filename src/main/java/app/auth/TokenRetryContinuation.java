package app.auth;

import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuthException;

final class TokenRetryContinuation implements Continuation {
  final String tenantId;
  final RecaptchaManager recaptchaManager;

  final RecaptchaAction action;

  final Continuation continuation;

  TokenRetryContinuation(String tenantId, RecaptchaManager recaptchaManager, RecaptchaAction action,  Continuation continuation) {
      this.tenantId = tenantId;
      this.recaptchaManager = recaptchaManager;
      this.action = action;
      this.continuation = continuation;
  }

  /**
   * When the task failed with a FirebaseAuthException whose error code ends with
   * INVALID_RECAPTCHA_TOKEN, a new token is fetched and this continuation chain runs again. Every
   * other outcome returns the original task unchanged.
   */
  @Override
  public final Object then(Task task) {
    if (!task.isSuccessful()) {
      Exception exception = Preconditions.checkNotNull(task.getException());
      if (exception instanceof FirebaseAuthException && ((FirebaseAuthException) exception).getErrorCode().endsWith("INVALID_RECAPTCHA_TOKEN")) {
        if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
          Log.i("RecaptchaCallWrapper", "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant ".concat(String.valueOf(this.tenantId)));
        }
        // Passing TRUE makes RecaptchaManager skip its per-tenant cache, so the cached config is
        // not reused.
        return this.recaptchaManager.fetchToken(this.tenantId, Boolean.TRUE, this.action).continueWithTask(this.continuation);
      }
    }
    return task;
  }
}
