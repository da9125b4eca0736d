/*
 * Runs a speed test for an SDK caller and forwards progress to the caller's listener. doSpeedTest
 * first makes runSpeedTest reset the latest test date, read the stored settings and pick a server.
 * Only once a test point is chosen does it start the runner with an adapter that turns runner
 * events into SDK listener calls. When the result arrives, sendKpi reports it to the host KPI
 * receiver together with the test id, origin, test point and merged settings, and then onEnd
 * fires.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestConfigSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestListenerSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestRepositorySdk
import kotlin.math.max

/**
 * Both repository defaults come from the same provider's speed test repository, which serves as
 * both date store and server selector.
 */
class SpeedTestRepositoryImpl(
    private val context: Context,
    private val speedTest: SpeedTestRunner = SpeedTestRunner(context),
    private val speedTestSettingsRepository: SpeedTestDateRepository = repositoryProvider(context).speedTestRepository,
    private val speedTestServerSelectorRepository: TestServerSelector = repositoryProvider(context).speedTestRepository
) : SpeedTestRepositorySdk {
    /**
     * Keeps the chosen server and merged settings together so the result callback can attach them
     * to the KPI.
     */
    private class SpeedTestInfo(
        val testPoint: TestPoint,
        val config: SpeedTestSettings
    )

    override fun cancel() {
        speedTest.stop()
    }

    override fun isRunning(): Boolean {
        return speedTest.isRunning()
    }

    /**
     * Returns at once without touching the listener if a test is already running, so a second
     * caller gets no callbacks at all.
     */
    override fun doSpeedTest(
        testId: String,
        mode: ModeSdk,
        config: SpeedTestConfigSdk,
        listener: SpeedTestListenerSdk
    ) {
        if(speedTest.isRunning()) {
            return
        }

        runSpeedTest(config) { speedTestInfo ->
            speedTest.start(speedTestInfo.testPoint, speedTestInfo.config,
                object : SpeedTestListener {
                    override fun onDownloadStart() {
                        listener.onDownloadStart()
                    }

                    override fun onDownloadUpdate(throughput: Double, progress: Double) {
                        listener.onDownloadUpdate(throughput, progress)
                    }

                    // Stats becoming available marks the end of the download phase for the SDK
                    // listener.
                    override fun onStatsAvailable(stats: ThroughputTimeStats) {
                        listener.onDownloadEnd()
                    }

                    override fun onPingStart() {
                        listener.onPingStart()
                    }

                    // The ping result itself is dropped; only the end of the phase is reported.
                    override fun onPingResult(pingResult: PingResult) {
                        listener.onPingEnd()
                    }

                    override fun onStepUpdate(stepLatency: Double,
                                              stepJitter: Double,
                                              sessionLatency: Double,
                                              sessionJitter: Double,
                                              sessionSuccessCount: Int,
                                              sessionSentCount: Int,
                                              progress: Double) {
                        // The third argument is the loss ratio: 8 successes out of 10 sent give
                        // 0.2. max keeps the divisor at least 1, so 0 sent gives 1.0 rather than a
                        // division by zero.
                        listener.onPingUpdate(
                            sessionLatency,
                            sessionJitter,
                            1 - sessionSuccessCount.toDouble() / max(1, sessionSentCount),
                            progress
                        )
                    }

                    override fun onUploadStart() {
                        listener.onUploadStart()
                    }

                    override fun onUploadUpdate(throughput: Double, progress: Double) {
                        listener.onUploadUpdate(throughput, progress)
                    }

                    // Finished stats mark the end of the upload phase.
                    override fun onStatsFinished(stats: ThroughputTimeStats) {
                        listener.onUploadEnd()
                    }

                    override fun onSpeedTestError(
                        speedTestType: TestEventType,
                        error: SpeedTestErrorType,
                        throwable: Throwable
                    ) {
                        // Stops a still-running test before reporting, so the caller's error
                        // handler sees the runner already halted.
                        if(speedTest.isRunning()) {
                            speedTest.stop()
                        }
                        listener.onCriticalError(throwable)
                    }

                    // The KPI is sent before onEnd, so by the time the listener hears of the end,
                    // the report has already been handed off.
                    override fun onSpeedTestResult(result: SpeedTestResults) {
                        sendKpi(result, testId, mode.toAppMode(), speedTestInfo)
                        listener.onEnd()
                    }
                })
        }
    }

    /**
     * When the selector yields a null test point, the callback never runs, the test does not start
     * and the listener gets no events. The latest test date has still been reset by then.
     */
    private fun runSpeedTest(config: SpeedTestConfigSdk, callback: (SpeedTestInfo) -> Unit) {
        speedTestSettingsRepository.resetLatestSpeedTestDate()
        val sdkSettings = speedTestSettingsRepository.getSettings()

        speedTestServerSelectorRepository.selectServer(sdkSettings.serverSelectorType)
            .selectServers(sdkSettings.serverList) { testPoint ->
                if (testPoint != null) {
                    callback.invoke(SpeedTestInfo(testPoint,
                        SpeedTestConfigWrapper(
                            config,
                            sdkSettings.config
                        )
                    ))
                }
            }
    }

    private fun sendKpi(
        results: SpeedTestResults,
        testId: String,
        testOrigin: TestOrigin,
        info: SpeedTestInfo
    ) {
        // The anonymous object delegates every result field to results and adds only the test id,
        // origin, test point and config.
        HostKpiReceiver.sendKpi(
            context,
            object : SpeedTestPointConfig, SpeedTestResults by results {
                override val hostTestId: String
                    get() = testId
                override val origin: TestOrigin
                    get() = testOrigin
                override val testPoint: TestPoint
                    get() = info.testPoint
                override val config: SpeedTestSettings
                    get() = info.config
            }
        )
    }

    /**
     * Takes the choice of download, ping and upload phases from the caller's config, and the
     * parameters for each phase from the stored settings.
     */
    private class SpeedTestConfigWrapper(
        private val speedTestConfig: SpeedTestConfigSdk,
        private val config: SpeedTestSettings
    ) : SpeedTestSettings {
        override fun doDownloadTest(): Boolean = speedTestConfig.doDownloadTest()
        override fun doPingTest(): Boolean = speedTestConfig.doPingTest()
        override fun doUploadTest(): Boolean = speedTestConfig.doUploadTest()
        override fun getDownloadSettings(): DownloadSettings = config.getDownloadSettings()
        override fun getPingSettings(): PingSettings = config.getPingSettings()
        override fun getUploadSettings(): UploadSettings = config.getUploadSettings()
    }
}
