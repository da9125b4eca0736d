/*
 * Schedules and runs a JobScheduler job that reinitializes the SDK. scheduleRestart checks the OS
 * level and hands an action to doAsync. That action cancels any earlier job with the same id, then
 * schedules a persisted job that is periodic only when a permission or class check passes. When
 * the job fires, onStartJob asks SdkManager whether the SDK may start; if it may, it loads the
 * config and reports the job finished from that callback.
 */
package com.zalrobex.sdk.core.service

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.AsyncContext
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkInitializer
import com.zalrobex.weplansdk.SdkStatsManager
import com.zalrobex.weplansdk.SdkManager
import com.zalrobex.weplansdk.SdkRequirements
import java.util.concurrent.Future

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class StartSdkJobService: JobService() {

    companion object {

        /**
         * Period passed to setPeriodic: 1000*60*60*2 = 7,200,000 ms (two hours) on R and newer,
         * and 10,800,000 ms (three hours) on older versions.
         */
        private val restartIntervalMillis: Long =
            if (OSVersionUtils.isGreaterOrEqualThanR()) {
                1000 * 60 * 60 * 2L
            } else {
                1000 * 60 * 60 * 3L
            }

        fun scheduleRestart(context: Context) {
            // Schedules a persisted job that restarts the library, so it keeps working
            // even when the app gets force-stopped.
            // Below Oreo the SDK initializer is also prepared right away.

            try {
                // JobScheduler exists only from Lollipop, so older versions schedule nothing and
                // skip the initializer too.
                if (!OSVersionUtils.isGreaterOrEqualThanLollipop()) return

                // The application context is passed because the action runs later through doAsync
                // and keeps the context it is given.
                enqueueRestart(context.applicationContext)

                if (!OSVersionUtils.isGreaterOrEqualThanOreo()) {
                    SdkInitializer(context.applicationContext)
                        .prepare()
                }

            } catch (e: Exception) {
                SdkStatsManager.log("Error scheduling Sdk Restart", e, null)
            }
        }

        private fun enqueueRestart(context: Context): Future<Unit> = doAsync(ScheduleRestartAction(context))

        private class ScheduleRestartAction(private val context: Context): (AsyncContext<Companion>) -> Unit {
            override fun invoke(it: AsyncContext<Companion>) {

                val jobScheduler = context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

                //Disable old job, if exists
                jobScheduler.cancel(270787)

                Logger.info("Initialize RestartSdkJobService")

                // The same id is cancelled and then scheduled, so each call replaces the previous
                // job instead of adding a second one.
                val jobInfoBuilder = JobInfo.Builder(270787, ComponentName(context, StartSdkJobService::class.java))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .setRequiresCharging(false)

                // If neither check passes, setPeriodic is never called, so the job runs once
                // instead of repeating.
                if (context.isPermissionAvailable().ofBackgroundLocation() || SdkRequirements(context).areKotlinClassesAvailable()) {
                    jobInfoBuilder.setPeriodic(restartIntervalMillis)
                }

                jobScheduler.schedule(jobInfoBuilder.build())
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onStartJob(params: JobParameters?): Boolean {

        if (SdkManager.canInitSdk(this, checkBackground = true)) {
            Logger.info("Restarting SDK through JobService")

            // Work continues inside loadConfig, so the method returns true below, and jobFinished
            // with reschedule false is called from the callback once the config is loaded.
            SdkInitializer(applicationContext).loadConfig {
                jobFinished(params, false)
            }

        } else {
            Logger.info("NOT Restarting SDK through JobService")
            return false
        }

        // False, unless the service (i.e. thread) lasts longer than a few seconds.
        // If it lasts longer, start a new thread and do your work in there,
        // then return true. Call jobFinished() when you're done.
       return true
    }

    /**
     * Returning true asks JobScheduler to reschedule the job if the system stops it before
     * jobFinished is called.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }
}
