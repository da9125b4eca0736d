/*
 * Callback interface for speed-test progress; every method has an empty default body, so
 * implementers override only the events they need.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult

interface SpeedTestListener2 {

    fun onTestStart() {}

    fun onTestEnd() {}

    fun onPingStart() {}

    fun onDownloadStart() {}

    fun onUploadStart() {}

    /**
     * Carries latency and jitter for the latest step and for the session so far, plus success and
     * sent counts and progress.
     */
    fun onStepUpdate(
        stepLatency: Double,
        stepJitter: Double,
        sessionLatency: Double,
        sessionJitter: Double,
        sessionSuccessCount: Int,
        sessionSentCount: Int,
        progress: Double
    ) { }

    fun onPingResult(pingResult: PingResult) {}

    fun onDownloadUpdate(throughput: Double, progress: Double) {}

    fun onUploadUpdate(throughput: Double, progress: Double) {}

    fun onStatsAvailable(stats: ThroughputTimeStats) { }

    fun onStatsFinished(stats: ThroughputTimeStats) {}
}
