package com.zalrobex.sdk.stats.resources.repository.speedtest

/**
 * Which phases of a host-started speed test run.
 */
interface SpeedTestConfigSdk {
    fun doDownloadTest(): Boolean
    fun doUploadTest(): Boolean
    fun doPingTest(): Boolean
}
