package com.firebase.jobdispatcher;

/**
 * Stand-in for JobDispatcher's JobTrigger (not served): when a job runs, as app.job.JobRequest
 * returns it. The callers use no member of it.
 */
public class q_2 {
}
