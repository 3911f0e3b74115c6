/*
 * Describes a job only through read accessors; JobTagSelector.selectTags takes one and chooses tag
 * strings for it.
 */
package app.job;

import android.os.Bundle;

import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;

public interface JobRequest {
  public String getService();

  public JobTrigger getTrigger();

  public RetryStrategy getRetryStrategy();

  public boolean isRecurring();

  public String getTag();

  public int[] getConstraints();

  public int getLifetime();

  public Bundle getExtras();

  public boolean isReplaceCurrent();
}
