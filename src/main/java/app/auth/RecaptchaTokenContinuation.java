package app.auth;

import android.util.Log;

import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.internal.zzbq;

final class RecaptchaTokenContinuation implements o6.c_2 {

  final RecaptchaAction action;

  RecaptchaTokenContinuation(RecaptchaManager manager, RecaptchaAction action) {
    this.action = action;
  }

  /**
   * When t() is true, p() must be a RecaptchaTasksClient that runs the action. zzbq errors resolve
   * to an empty-string token, and all other exceptions pass to m_2.d.
   */
  @Override
  public final Object a(o6.j_2 task) {
    if (task.t()) {
      return ((RecaptchaTasksClient) task.p()).executeTask(this.action);
    }
    Exception exception = q5.p_2.j(task.o());
    if (exception instanceof zzbq) {
      if (Log.isLoggable("RecaptchaHandler", 4)) {
        Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - ".concat(String.valueOf(exception.getMessage())));
      }
      return o6.m_2.e("");
    }
    return o6.m_2.d(exception);
  }
}
