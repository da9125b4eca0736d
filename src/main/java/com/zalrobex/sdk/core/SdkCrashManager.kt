/*
 * Keeps crash listeners in registration order and calls each one with the report passed to
 * notifySdkCrash. A listener equal to one already held is not added twice.
 */
package com.zalrobex.sdk.core

object SdkCrashManager {

    private val crashListeners = arrayListOf<(SdkCrashReport) -> Unit>()

    fun addCrashReportListener(listener: (SdkCrashReport) -> Unit) {
        if (!crashListeners.contains(listener)) {
            crashListeners.add(listener)
        }
    }

    internal fun notifySdkCrash(sdkCrashReport: SdkCrashReport) {
        crashListeners.forEach { it(sdkCrashReport) }
    }

    fun removeCrashReportListener(listener: (SdkCrashReport) -> Unit) {
        if (crashListeners.contains(listener)) {
            crashListeners.remove(listener)
        }
    }

}
