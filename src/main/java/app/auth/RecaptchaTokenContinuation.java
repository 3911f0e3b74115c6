package app.auth;

import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.internal.zzbq;

final class RecaptchaTokenContinuation implements Continuation {

  final RecaptchaAction action;

  RecaptchaTokenContinuation(RecaptchaManager manager, RecaptchaAction action) {
    this.action = action;
  }

  /**
   * When the task succeeded, its result must be a RecaptchaTasksClient that runs the action. zzbq
   * errors resolve to an empty-string token, and all other exceptions pass to Tasks.forException.
   */
  @Override
  public final Object then(Task task) {
    if (task.isSuccessful()) {
      return ((RecaptchaTasksClient) task.getResult()).executeTask(this.action);
    }
    Exception exception = Preconditions.checkNotNull(task.getException());
    if (exception instanceof zzbq) {
      if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
        Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - ".concat(String.valueOf(exception.getMessage())));
      }
      return Tasks.forResult("");
    }
    return Tasks.forException(exception);
  }
}
