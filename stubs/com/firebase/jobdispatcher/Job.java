/*
 * Stand-in for JobDispatcher's Job (not served): the job handed to app.job.JobService.onStartJob.
 * The callers use no member of it.
 */
package com.firebase.jobdispatcher;

public final class Job {
}
