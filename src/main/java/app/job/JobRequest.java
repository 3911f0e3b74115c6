package app.job;

import android.os.Bundle;

import com.firebase.jobdispatcher.q_2;
import com.firebase.jobdispatcher.r_2;

/**
 * Read-only description of a scheduled job: target service, trigger, retry strategy, constraints,
 * lifetime and extras.
 */
public interface JobRequest {
  public String getService();

  public q_2 getTrigger();

  public r_2 getRetryStrategy();

  public boolean isRecurring();

  public String getTag();

  public int[] getConstraints();

  public int getLifetime();

  public Bundle getExtras();

  public boolean isReplaceCurrent();
}
