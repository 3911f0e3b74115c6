package com.firebase.jobdispatcher;

/**
 * Stand-in for JobDispatcher's Job (not served): the job handed to app.job.JobService.onStartJob.
 * The callers use no member of it.
 */
public final class l_2 {
}
