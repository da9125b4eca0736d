/*
 * Runs one speed test at a time. start creates a SpeedTestWorker with the user agent from a lazily
 * fetched repository and attaches a Listener that forwards every event to the caller's listener
 * unchanged. The running flag gates start; it is cleared by stop, by a final result or by an
 * error, and the latter two also drop the worker reference.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult

internal class SpeedTestRunner(
    context: Context
) {

    /**
     * Resolved on first start, so the Context is not used at construction.
     */
    private val sdkRepository: UserAgentProvider by lazy { context.repositoryProvider().getLocationRepository2() }

    private var currentTest: SpeedTestWorker? = null

    private var running: Boolean = false

    fun stop() {
        currentTest?.abort()
        running = false
    }

    fun start(testPoint: TestPoint, config: SpeedTestSettings, callback: SpeedTestListener) {
        // A start while a test runs is ignored silently, and the new callback never receives any
        // event.
        if (running) return
        running = true

        currentTest = SpeedTestWorker(sdkRepository.userAgent,testPoint, config)
        // The callback is wrapped so the runner's own state updates before the caller sees
        // terminal events.
        currentTest?.setCallback(Listener(callback))
    }

    fun isRunning() = running

    private inner class Listener(
        private val callback: SpeedTestListener
    ): SpeedTestListener, SpeedTestListener2 {
        override fun onStatsAvailable(stats: ThroughputTimeStats) {
            callback.onStatsAvailable(stats)
        }

        override fun onSpeedTestResult(result: SpeedTestResults) {
            // running is cleared before forwarding, so isRunning already reads false inside the
            // caller's result handler.
            running = false
            callback.onSpeedTestResult(result)

            currentTest = null
        }

        override fun onPingResult(pingResult: PingResult) {
            callback.onPingResult(pingResult)
        }

        override fun onStepUpdate(
            stepLatency: Double,
            stepJitter: Double,
            sessionLatency: Double,
            sessionJitter: Double,
            sessionSuccessCount: Int,
            sessionSentCount: Int,
            progress: Double
        ) {
            callback.onStepUpdate(
                stepLatency,
                stepJitter,
                sessionLatency,
                sessionJitter,
                sessionSuccessCount,
                sessionSentCount,
                progress
            )
        }

        override fun onSpeedTestError(
            speedTestType: TestEventType,
            error: Metrics,
            throwable: Throwable
        ) {
            // Same order as for a result: the error ends the run before the caller is notified.
            running = false
            callback.onSpeedTestError(speedTestType, error, throwable)

            currentTest = null
        }

        override fun onTestEnd() {
            callback.onTestEnd()
        }

        override fun onStatsFinished(stats: ThroughputTimeStats) {
            callback.onStatsFinished(stats)
        }

        override fun onDownloadStart() {
            callback.onDownloadStart()
        }

        override fun onDownloadUpdate(throughput: Double, progress: Double) {
            callback.onDownloadUpdate(throughput, progress)
        }

        override fun onPingStart() {
            callback.onPingStart()
        }

        override fun onUploadStart() {
            callback.onUploadStart()
        }

        override fun onUploadUpdate(throughput: Double, progress: Double) {
            callback.onUploadUpdate(throughput, progress)
        }
    }
}
