package app.auth;

import android.util.Log;

import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuthException;

final class TokenRetryContinuation implements o6.c_2 {
  final String tenantId;
  final RecaptchaManager recaptchaManager;

  final RecaptchaAction action;

  final o6.c_2 continuation;

  TokenRetryContinuation(String tenantId, RecaptchaManager recaptchaManager, RecaptchaAction action,  o6.c_2 continuation) {
      this.tenantId = tenantId;
      this.recaptchaManager = recaptchaManager;
      this.action = action;
      this.continuation = continuation;
  }

  /**
   * When t() is false and o() holds a FirebaseAuthException whose a() ends with
   * INVALID_RECAPTCHA_TOKEN, a new token is fetched and this continuation chain runs again. Every
   * other outcome returns the original task unchanged.
   */
  @Override
  public final Object a(o6.j_2 task) {
    if (!task.t()) {
      Exception exception = q5.p_2.j(task.o());
      int i = com.google.android.gms.internal.firebase_auth_api.f_2.b;
      if (exception instanceof FirebaseAuthException && ((FirebaseAuthException) exception).a().endsWith("INVALID_RECAPTCHA_TOKEN")) {
        if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
          Log.i("RecaptchaCallWrapper", "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant ".concat(String.valueOf(this.tenantId)));
        }
        // Passing TRUE makes RecaptchaManager skip its per-tenant cache, so the cached config is
        // not reused.
        return this.recaptchaManager.fetchToken(this.tenantId, Boolean.TRUE, this.action).n(this.continuation);
      }
    }
    return task;
  }
}
