package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger.Log

class SpeedTestManager(
    private val sdkSubscription: SdkSubscription,
    telephonyRepository: TelephonyRepository,
    private val speedTest: SpeedTestRunner,
    private val speedTestSettingsRepository: SpeedTestDateRepository,
    private val speedTestServerSelectorRepository: TestServerSelector,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventHub,
): SnapshotProducer<SpeedTestInfo>(sdkSubscription, repositoryProvider, eventDetectorProvider, telephonyRepository) {

    private val lock = Any()

    private val pingIcmpRepository: PingRequestFactory<PingIcmpReport> = PingExecutor()

    private var connection: ConnectionType = ConnectionType.UNKNOWN

    /**
     * Lazy, so the network stream is fetched only on the first start or removal.
     */
    private val connectionSource: Lazy<EventSource<ConnectionType>> = lazy {
        eventDetectorProvider.getNetworkStream()
    }

    // Cancels the running test when the connection type changes
    private val connectionListener: Lazy<EventListener<ConnectionType>> = lazy {
        object: EventListener<ConnectionType> {

            override fun onError(error: LabelledValue) {

            }

            override fun onNewEvent(event: ConnectionType) {
                val newConnection = event
                // Only a change from the connection type stored when the test started counts.
                // Repeated events with the same type leave the test running.
                if (newConnection != connection) {
                    Log.info("Cancel current test because conneciton change from $connection to $newConnection")
                    stopTestAndRemoveListener()
                }
            }
        }
    }

    override fun notifyEvent(event: Any?) {
        // Every event is ignored without a data subscription.
        if (!sdkSubscription.isDataSubscription()) {
            return
        }

        when (event) {
            is PowerEvent -> {
                if (event != PowerEvent.PowerOn) {
                    return
                }
            }
            is LocationProvider -> {
                if (!event.hasLocation()) {
                    return
                }
            }
            is ActionResult.EmptyAnalysisResult -> {
                // A manual request is pinned to the given server with a 100 ms sampling interval.
                // It reports to the listener carried by the event.
                val settings = speedTestSettingsRepository.getSettings().withServer(event.value.server)
                startSpeedTest(
                    origin = TestOrigin.SdkManual,
                    settings = settings,
                    listener = event.value.connection
                )
                return
            }
            is ActionResult.UnitResultA -> {
                stopRunningTest()
                return
            }
            is ActionResult.TaskResult -> {
                // An externally produced result is stored without running a test. It uses the
                // connection value left from the last start attempt.
                startTest(event.value)
                return
            }
            else -> return
        }

        // Only PowerOn and a location fix get here. They start an automatic test with the stored
        // settings and a listener that does nothing.
        startSpeedTest()
    }

    private fun startSpeedTest(
        origin: TestOrigin = TestOrigin.SdkAuto,
        settings: SpeedTestSettings = speedTestSettingsRepository.getSettings(),
        listener: SpeedTestListener = object: SpeedTestListener {
        },
    ) {
        // This must be refreshed before shouldRunTest, because the connection, hour and ban-time
        // checks all read this field. No current data becomes UNKNOWN, which never passes the hour
        // check.
        connection = connectionSource.value.getCurrentData() ?: ConnectionType.UNKNOWN

        if (!shouldRunTest(settings, origin)) {
            return
        }

        // The selector picks one server from the settings' list. A null result means no test runs
        // and the caller's listener gets no callback.
        speedTestServerSelectorRepository.selectServer(settings.getServerSelectorType())
            .withServers(settings.getServerList()) { testPoint ->
            if (testPoint == null) {
                Log.info("No valid server available for SpeedTest")
                return@withServers
            }

            // The listener is added only after a server is chosen. When no server is found,
            // nothing is registered that would need removing.
            connectionSource.value.addListener(connectionListener.value)

            // Only the first failure is reported
            var speedTestFailure = false
            speedTest.start(testPoint, settings.getConfig(), object: SpeedTestListener {
                override fun onPingResult(pingResult: PingResult) {
                    listener.onPingResult(pingResult)
                }

                override fun onSpeedTestResult(result: SpeedTestResults) {
                    runSpeedTestWithPing(
                        HostInfo.OriginHolder(origin),
                        testPoint,
                        settings.getPingIcmpSettings(),
                        settings.getConfig(),
                        result
                    )
                    // The caller gets the result only after the ICMP ping request and the snapshot
                    // call have returned.
                    listener.onSpeedTestResult(result)
                }

                override fun onSpeedTestError(
                    speedTestType: TestEventType,
                    error: Metrics,
                    throwable: Throwable,
                ) {
                    // Errors may arrive from more than one step. The lock and the per-run flag
                    // make sure only the first error stops the test and reaches the caller. Later
                    // errors are dropped.
                    synchronized(lock) {
                        if (speedTestFailure) {
                            return@synchronized
                        }
                        Log.info("SpeedTest $speedTestType failed")
                        speedTestFailure = true
                        // This stops the runner but keeps the connection listener registered.
                        stopRunningTest()
                        listener.onSpeedTestError(speedTestType, error, throwable)
                    }
                }

                override fun onStatsAvailable(stats: ThroughputTimeStats) {
                    listener.onStatsAvailable(stats)
                }

                override fun onStepUpdate(
                    stepLatency: Double,
                    stepJitter: Double,
                    sessionLatency: Double,
                    sessionJitter: Double,
                    sessionSuccessCount: Int,
                    sessionSentCount: Int,
                    progress: Double,
                ) {
                    listener.onStepUpdate(
                        stepLatency,
                        stepJitter,
                        sessionLatency,
                        sessionJitter,
                        sessionSuccessCount,
                        sessionSentCount,
                        progress
                    )
                }

                override fun onTestEnd() {
                    listener.onTestEnd()
                }

                override fun onStatsFinished(stats: ThroughputTimeStats) {
                    listener.onStatsFinished(stats)
                }

                override fun onDownloadStart() {
                    listener.onDownloadStart()
                }

                override fun onDownloadUpdate(throughput: Double, progress: Double) {
                    listener.onDownloadUpdate(throughput, progress)
                }

                override fun onPingStart() {
                    listener.onPingStart()
                }

                override fun onUploadStart() {
                    listener.onUploadStart()
                }

                override fun onUploadUpdate(throughput: Double, progress: Double) {
                    listener.onUploadUpdate(throughput, progress)
                }
            })
        }
    }

    private fun <T: PingReport> runPingIcmp(factory: PingRequestFactory<T>, settings: PingSettings): PingReport? {
        return factory.createRequest(settings.getUrl(), settings.getCount(), settings.getIntervalInSeconds())
    }

    /**
     * WIFI is allowed at any hour. MOBILE, ROAMING and TETHERING share the mobile hour list.
     * UNKNOWN is never allowed.
     */
    fun SpeedTestSettings.isHourEnabled(hour: Int): Boolean {
        return when (connection) {
            ConnectionType.WIFI -> true
            ConnectionType.MOBILE -> getMobileEnabledHourList().contains(hour)
            ConnectionType.ROAMING -> getMobileEnabledHourList().contains(hour)
            ConnectionType.TETHERING -> getMobileEnabledHourList().contains(hour)
            ConnectionType.UNKNOWN -> false
        }
    }

    private fun shouldRunTest(settings: SpeedTestSettings, origin: TestOrigin): Boolean {
        // A running test blocks every new start, including on-demand ones.
        if (speedTest.isRunning()) {
            return false
        }

        val meetsConnection = settings.getConnectionList().contains(connection).apply {
            Log.info("Meet Connection Condition: $this")
        }

        // Each failed condition falls back to isOnDemand(). So an on-demand origin skips the
        // connection, hour, ban-time and periodic checks, but never the running check.
        if (!meetsConnection) {
            return origin.isOnDemand().apply {
                Log.info("OnDemand Speedtest: $this")
            }
        }

        val hour = WeplanDateUtils.now().toLocalDate().hourOfDay()
        val meetsHour = settings.isHourEnabled(hour).apply {
            Log.info("Meet Hour Condition [${connection}] ($hour): $this")
        }

        if (!meetsHour) {
            return origin.isOnDemand().apply {
                Log.info("OnDemand Speedtest: $this")
            }
        }

        // The ban time is measured from the last test stored for this connection type. For
        // example, a last test at 10:00 with a 30-minute delay allows a new automatic test only
        // after 10:30.
        val meetsBanTime = speedTestSettingsRepository.getLatestSpeedTestDate(connection)
            .plusMinutes(settings.getDelayTime(connection)).isBeforeNow().apply {
            Log.info("Meet BanTime Condition: $this")
        }

        if (!meetsBanTime) {
            return origin.isOnDemand().apply {
                Log.info("OnDemand Speedtest: $this")
            }
        }

        return settings.autoTestPeriodically().apply {
            Log.info("Meet AutoTest Condition: $this")
        } ||
                origin.isOnDemand().apply {
                    Log.info("OnDemand Speedtest: $this")
                }
    }

    private fun runSpeedTestWithPing(hostInfo: HostInfo, testPoint: TestPoint, settings: PingSettings, config: SpeedTestRunConfig, result: SpeedTestResults) {
        // The ICMP ping runs after the speed test finishes. A null report is stored as is in the
        // snapshot.
        val icmpResult = runPingIcmp(pingIcmpRepository, settings)
        emitSnapshot { eventualSource ->
            connectionSource.value.removeListener(connectionListener.value)
            speedTestSettingsRepository.updateLatestSpeedTestDate(connection)
            val speedTestInfo = createSpeedTestInfo(
                hostInfo,
                eventualSource,
                testPoint,
                config,
                result,
                icmpResult
            )
            Log.info(speedTestInfo.toLogString())
            speedTestInfo
        }
    }

    /**
     * The same object serves as host info, test point source, run config and results. Only the
     * ICMP settings come from the repository.
     */
    private fun startTest(result: SpeedTestPointConfig) {
        val settings = speedTestSettingsRepository.getSettings().getPingIcmpSettings()
        runSpeedTestWithPing(
            result,
            result.getTestPoint(),
            settings,
            result.getConfig(),
            result
        )
    }

    // Transfer settings with the sampling interval replaced
    private class SamplingSettings(private val sampling: Long, private val settings: SpeedTestConfig): SpeedTestConfig {

        override fun getConnectionSettings(): ConnectionConfig {
            return settings.getConnectionSettings()
        }

        override fun getCkSize(): Int {
            return settings.getCkSize()
        }

        override fun getGraceTime(): Double {
            return settings.getGraceTime()
        }

        override fun getMaxTimeSeconds(): Int {
            return settings.getMaxTimeSeconds()
        }

        override fun getParallelStreams(): Int {
            return settings.getParallelStreams()
        }

        override fun getStreamDelay(): Long {
            return settings.getStreamDelay()
        }

        override fun getTimeAuto(): Boolean {
            return settings.getTimeAuto()
        }

        /**
         * This is the only member not taken from the wrapped config.
         */
        override fun getSamplingMillis(): Long {
            return sampling
        }

        override fun isValid(): Boolean {
            return settings.isValid()
        }

    }

    /**
     * Only the download and upload configs get the new sampling interval. Flags, ping settings,
     * flow and JSON come unchanged from the requested config.
     */
    private fun SpeedTestRunConfig.withSampling(sampling: Long): SpeedTestRunConfig {
        val requestedSettings = this

        return object: SpeedTestRunConfig {
            override fun getDownloadSettings(): DownloadSettings {
                return object: DownloadSettings, SpeedTestConfig by SamplingSettings(sampling, requestedSettings.getDownloadSettings()) {
                }
            }

            override fun getUploadSettings(): UploadSettings {
                return object: UploadSettings, SpeedTestConfig by SamplingSettings(sampling, requestedSettings.getUploadSettings()) {
                }
            }

            override fun doDownloadTest(): Boolean {
                return requestedSettings.doDownloadTest()
            }

            override fun doPingTest(): Boolean {
                return requestedSettings.doPingTest()
            }

            override fun doUploadTest(): Boolean {
                return requestedSettings.doUploadTest()
            }

            override fun getPingSettings(): SpeedTestPingSettings {
                return requestedSettings.getPingSettings()
            }

            override fun getTestFlow(): String {
                return requestedSettings.getTestFlow()
            }

            override fun toJsonString(): String {
                return requestedSettings.toJsonString()
            }
        }
    }

    // Restricts the settings to a single server and applies the sampling interval to the test config
    private fun SpeedTestSettings.withServer(server: TestPoint, sampling: Long = 100L): SpeedTestSettings {
        val requestedSettings = this

        return object: SpeedTestSettings {

            override fun getServerSelectorType(): PingAlgorithm {
                return requestedSettings.getServerSelectorType()
            }

            override fun getServerList(): List<TestPoint> {
                // The selector can only choose this single server.
                return listOf(server)
            }

            override fun getConfig(): SpeedTestRunConfig {
                return requestedSettings.getConfig().withSampling(sampling)
            }

            override fun getPingIcmpSettings(): PingSettings {
                return requestedSettings.getPingIcmpSettings()
            }

            override fun autoTestPeriodically(): Boolean {
                return requestedSettings.autoTestPeriodically()
            }

            override fun getBanTimeMinutesDefault(): Int {
                return requestedSettings.getBanTimeMinutesDefault()
            }

            override fun getBanTimeMinutesMobile(): Int {
                return requestedSettings.getBanTimeMinutesMobile()
            }

            override fun getBanTimeMinutesWifi(): Int {
                return requestedSettings.getBanTimeMinutesWifi()
            }

            override fun getDelayTime(connection: ConnectionType): Int {
                return requestedSettings.getDelayTime(connection)
            }

            override fun getConnectionList(): List<ConnectionType> {
                return requestedSettings.getConnectionList()
            }

            override fun getMobileEnabledHourList(): List<Int> {
                return requestedSettings.getMobileEnabledHourList()
            }

            override fun getCoverageList(): List<CoverageType> {
                return requestedSettings.getCoverageList()
            }

        }

    }

    private fun stopRunningTest() {
        if (speedTest.isRunning()) {
            speedTest.stop()
        }
    }

    /**
     * Used on a connection change, so the listener unregisters itself along with stopping the
     * test.
     */
    private fun stopTestAndRemoveListener() {
        if (speedTest.isRunning()) {
            speedTest.stop()
        }
        connectionSource.value.removeListener(connectionListener.value)
    }

    private fun createSpeedTestInfo(
        hostInfo: HostInfo,
        eventual: CellEventSource,
        testPoint: TestPoint,
        config: SpeedTestRunConfig,
        speedTest: SpeedTestResults,
        pingIcmp: PingReport?
    ): SpeedTestInfo {

        // Host and cell-source members are delegated. Only the test-specific fields are stored
        // here.
        return object: SpeedTestInfo, HostInfo by hostInfo, CellEventSource by eventual {
            override val testPoint: TestPoint = testPoint
            override val config: SpeedTestRunConfig = config
            override val speedTest: SpeedTestResults = speedTest
            override val pingIcmpResult: PingReport? = pingIcmp
        }
    }
}
