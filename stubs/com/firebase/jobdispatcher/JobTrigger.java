/*
 * Stand-in for JobDispatcher's JobTrigger (not served): when a job runs, as app.job.JobRequest
 * returns it. The callers use no member of it.
 */
package com.firebase.jobdispatcher;

public class JobTrigger {
}
