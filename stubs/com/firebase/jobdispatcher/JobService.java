/*
 * Stand-in for JobDispatcher's JobService (not served), built on the framework Service. No
 * scheduler drives it here: it offers the two callbacks a job service overrides, and no binding.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.job.JobRequest;

public abstract class JobService extends Service {
  /** Returns true while the job still runs on another thread. */
  public abstract boolean onStartJob(JobRequest job);

  /** Returns true when the stopped job should be tried again. */
  public abstract boolean onStopJob(JobRequest job);

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
