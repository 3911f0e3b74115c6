/*
 * Stand-in for JobDispatcher's RetryStrategy (not served): how a failed job is retried, as
 * app.job.JobRequest returns it. The callers use no member of it.
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
}
