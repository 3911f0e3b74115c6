/*
 * Scheduled job that only logs a message and finishes at once.
 */
package com.talnodex.coffeeandbeyond.service;

import android.util.Log;

import app.job.JobRequest;

import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobRequest jobRequest) {

        Log.d(MyJobService.class.getSimpleName(), "Performing long running task in scheduled job");
        // False reports that no work is still running for this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobRequest jobRequest) {
        return false;
    }
}
