package app.job;

import com.firebase.jobdispatcher.l_2;

/**
 * Implementations run a job from onStartJob and supply tag selection through getTagSelector.
 */
public interface JobService {
  public int onStartJob(l_2 job);

  public JobTagSelector getTagSelector();
}
