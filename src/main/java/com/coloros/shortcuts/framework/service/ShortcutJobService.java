/*
 * Runs the shortcut metadata load as a system job. schedule submits a job with the fixed id 2019,
 * a zero override deadline and linear 10-second backoff. The system then calls onStartJob, which
 * starts an asynchronous load and keeps the job open until the callback reaches onDataLoaded. A
 * successful load records 22008 under the app_version key and ends the job; a failed load ends it
 * with a reschedule request.
 */
package com.coloros.shortcuts.framework.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.coloros.shortcuts.base.utils.SpUtils;
import com.coloros.shortcuts.framework.service.loader.ShortcutMetaDataLoader;
import com.coloros.shortcuts.utils.LogUtils;

public class ShortcutJobService extends JobService {
    public static void schedule(Context context) {
        LogUtils.d("ShortcutJobService", "ShortcutJobService start");
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            JobInfo jobInfo = new JobInfo
                    .Builder(2019, new ComponentName(context, ShortcutJobService.class))
                    .setOverrideDeadline(0)
                    .setBackoffCriteria(10 * 1000, JobInfo.BACKOFF_POLICY_LINEAR)
                    .build();
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils.d("ShortcutJobService", "onStartJob");
        ShortcutMetaDataLoader shortcutDataLoader = new ShortcutMetaDataLoader();
        shortcutDataLoader.asyncLoadAll(success -> onDataLoaded(params, success));
        // Returning true tells the system the work continues asynchronously, so jobFinished must
        // be called later from the callback.
        return true;
    }

    private void onDataLoaded(JobParameters params, boolean success) {
        LogUtils.d("ShortcutJobService", "data load finished.");
        if (success) {
            SpUtils.putValue("shortcut", "app_version", 22008);
        }
        // Passing !success asks for a reschedule only when the load failed, using the backoff set
        // in schedule.
        jobFinished(params, !success);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtils.d("ShortcutJobService", "onStopJob");
        // Returning false means a job the system stops early is not rescheduled.
        return false;
    }
}
