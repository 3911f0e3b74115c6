/*
 * Starts a Job and returns an int result, and supplies a JobTagSelector.
 */
package app.job;

import com.firebase.jobdispatcher.Job;

public interface JobService {
  public int onStartJob(Job job);

  public JobTagSelector getTagSelector();
}
