/*
 * A scheduled job whose only work is to start ChargeService, and only on API 25 or lower.
 */
package com.velmetor.fastcharger.monitor;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepLiveService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i("JobS", "on start job: " + params.getJobId());

        // start charge service
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            Intent intent = new Intent(this, ChargeService.class);
            startService(intent);
        }
        // Returning false reports the job as finished at once, with no work left running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("JobS", "on stop job: " + params.getJobId());
        // Returning false asks the scheduler not to retry the job after it is stopped.
        return false;
    }
}
