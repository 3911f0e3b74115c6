package com.firebase.jobdispatcher;

/**
 * Stand-in for JobDispatcher's RetryStrategy (not served): how a failed job is retried, as
 * app.job.JobRequest returns it. The callers use no member of it.
 */
public final class r_2 {
}
