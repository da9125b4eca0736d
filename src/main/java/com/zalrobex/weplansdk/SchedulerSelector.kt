/*
 * Reports which background mechanism currently drives SDK sampling.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

object SchedulerSelector {


    enum class SchedulerType(private val value: Int, val apiName: String) {
        Unknown(-1, "Unknown"),
        None(0, "None"),
        Service(1, "Service"),
        Job(2, "JobScheduler");

        fun getType(): Int = value

        companion object
    }

    fun getSchedulerType(context: Context): SchedulerType {
        // Checked in order: on Lollipop or later with sampling running, Job wins even if the
        // service also runs; otherwise Service, then None. Unknown is never returned here.
        return when {
            OSVersionUtils.isGreaterOrEqualThanLollipop() && SdkSamplingController.isRunning(context) -> SchedulerType.Job
            SdkManager.isServiceRunning(context) -> SchedulerType.Service
            else -> SchedulerType.None
        }
    }
}
