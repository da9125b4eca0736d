/*
 * Schedules a periodic SyncJobService job through Android's JobScheduler and reports whether it is
 * pending. Both methods identify the job by the same fixed id, so isRunning looks for that id
 * among the app's pending jobs.
 */
package com.zalrobex.sdk.core.domain.controller.sampling

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.zalrobex.sdk.core.service.SyncJobService
import com.zalrobex.utils.logger.Logger

/**
 * Sampling through JobScheduler, used when the service cannot stay in the foreground: an hourly
 * SyncJobService job.
 */
object SdkSamplingController {

    private const val samplingJobId = 270788

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, which is one hour. The L on the last factor makes the product
     * a Long.
     */
    private const val samplingIntervalMillis: Long = 1000 * 60 * 60L

    private fun getJobScheduler(context: Context): JobScheduler =
        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    fun startJobScheduler(context: Context) {
        Logger.info("Schedule SyncJobService")
        val jobInfo = JobInfo.Builder(samplingJobId, ComponentName(context, SyncJobService::class.java))
            .setPeriodic(samplingIntervalMillis)
            .build()
        // Scheduling an id that is already in use replaces the earlier job, so repeated calls keep
        // a single periodic job.
        getJobScheduler(context).schedule(jobInfo)
    }

    fun isRunning(context: Context): Boolean {
        // allPendingJobs holds only this app's scheduled jobs, so a match on the id means the
        // sampling job is scheduled.
        return getJobScheduler(context).allPendingJobs.any { it.id == samplingJobId }
    }
}
