package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Event transport internals (library code left in the first commit): the job service that runs a scheduled upload; nothing is scheduled here, so a job finishes at once. */
public class JobInfoSchedulerService extends JobService {
    /** The job id. */
    public static int a;

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
