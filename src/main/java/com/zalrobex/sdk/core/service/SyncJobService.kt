/*
 * When started, the job triggers a manual run on the quaternarySim object of the app's telephony
 * info and finishes at once.
 */
package com.zalrobex.sdk.core.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import androidx.annotation.RequiresApi
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.getTelephonyInfo

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SyncJobService: JobService() {

    companion object

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.info("Triggering Hourly Alarm")

        applicationContext.getTelephonyInfo()
            .quaternarySim
            .triggerManually(false)

        // Returning false tells JobScheduler the work is already done, so jobFinished is never
        // called.
        return false
    }

    /**
     * False means a stopped run is not rescheduled.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return false

    }
}
