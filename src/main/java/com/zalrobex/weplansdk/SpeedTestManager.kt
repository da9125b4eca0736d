/*
 * Runs throughput speed tests when certain events arrive and emits each finished result as a
 * snapshot. notifyEvent sorts events: power-on and location events start an automatic test that
 * shouldRunTest gates, a manual request starts a test limited to one server, a cancel stops the
 * running test, and a task result emits a snapshot from results already in hand. startSpeedTest
 * stores the current connection type in a shared field, picks a server, and relays test callbacks
 * to the caller's listener. It also registers a listener that stops the test when that type
 * changes. When results arrive, an ICMP ping runs and the snapshot block unregisters that listener
 * and records the test date for the connection.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger.Log

internal class SpeedTestManager(
    private val sdkSubscription: SdkSubscription,
    telephonyRepository: TelephonyRepository,
    private val speedTest: SpeedTestRunner,
    private val speedTestSettingsRepository: SpeedTestDateRepository,
    private val speedTestServerSelectorRepository: TestServerSelector,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventHub,
): SnapshotProducer<SpeedTestInfo>(sdkSubscription, repositoryProvider, eventDetectorProvider, telephonyRepository) {

    /**
     * Guards the per-test failure flag in onSpeedTestError, so that two error callbacks cannot
     * both pass the check before either sets it; one lock object serves every test this manager
     * starts.
     */
    private val lock = Any()

    private val pingIcmpRepository: PingRequestFactory<PingReport> = PingExecutor()

    /**
     * Starts as UNKNOWN and is refreshed at the start of each startSpeedTest; isHourEnabled,
     * shouldRunTest, the connection listener and the latest-date update all read this value.
     */
    private var connection: ConnectionType = ConnectionType.UNKNOWN

    /**
     * The network stream is fetched from the event hub only on first use, and the same source is
     * then reused for adding and removing the listener.
     */
    private val connectionSource: Lazy<EventSource2<ConnectionType>> = lazy {
        eventDetectorProvider.networkStream
    }

    // Cancels the running test when the connection type changes
    private val connectionListener: Lazy<EventListener<ConnectionType>> = lazy {
        object: EventListener<ConnectionType> {

            override fun onError(error: LabelledValue) {

            }

            /**
             * Any event whose type differs from the one stored at test start stops the test and
             * unregisters this listener, so a later change does not stop a following test twice;
             * equal types are ignored.
             */
            override fun onNewEvent(event: ConnectionType) {
                val newConnection = event
                if (newConnection != connection) {
                    Log.info("Cancel current test because conneciton change from $connection to $newConnection")
                    stopTestAndRemoveListener()
                }
            }
        }
    }

    override fun notifyEvent(event: Any?) {
        // Every event, including cancel and task results, is dropped unless the subscription is a
        // data subscription.
        if (!sdkSubscription.isDataSubscription) {
            return
        }

        // Only power-on and location-with-fix events fall out of this when and reach the automatic
        // start below; every other branch returns first.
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
                // A manual request with no value or no server does nothing; without a caller
                // listener, an empty one receives the callbacks.
                val request = event.value ?: return
                val settings = speedTestSettingsRepository.getSettings().withServer(request.server ?: return)
                startSpeedTest(
                    origin = KpiOrigin.SdkManual,
                    settings = settings,
                    listener = request.connection ?: object: SpeedTestListener {}
                )
                return
            }
            ActionResult.Cancelled -> {
                stopRunningTest()
                return
            }
            is ActionResult.TaskResult -> {
                // Emits a snapshot from a finished result without running any transfer or checking
                // shouldRunTest.
                startTest(event.value)
                return
            }
            else -> return
        }

        startSpeedTest()
    }

    private fun startSpeedTest(
        origin: KpiOrigin = KpiOrigin.SdkAuto,
        settings: SpeedTestSettings4 = speedTestSettingsRepository.getSettings(),
        listener: SpeedTestListener = object: SpeedTestListener {
        },
    ) {
        // Must run before shouldRunTest, which reads this field; a stream with no current data
        // yields UNKNOWN, which fails the hour check.
        connection = connectionSource.value.getCurrentData() ?: ConnectionType.UNKNOWN

        if (!shouldRunTest(settings, origin)) {
            return
        }

        // The selector type picks the strategy, which then chooses among serverList and hands back
        // one point, or null when none is valid.
        speedTestServerSelectorRepository.selectServer(settings.serverSelectorType)
            .selectServer(settings.serverList) { testPoint ->
            if (testPoint == null) {
                Log.info("No valid server available for SpeedTest")
                return@selectServer
            }

            // Registered only once a server is found, so a null point leaves no listener behind;
            // the snapshot block in runSpeedTestWithPing removes it again.
            connectionSource.value.addListener(connectionListener.value)

            // Only the first failure is reported
            var speedTestFailure = false
            speedTest.start(testPoint, settings.config, object: SpeedTestListener {
                override fun onPingResult(pingResult: PingResult) {
                    listener.onPingResult(pingResult)
                }

                override fun onSpeedTestResult(result: SpeedTestResults) {
                    // The ping and snapshot step runs first, so the caller's onSpeedTestResult is
                    // called only after runSpeedTestWithPing returns.
                    runSpeedTestWithPing(
                        HostInfo.OriginHolder(origin),
                        testPoint,
                        settings.pingIcmpSettings,
                        settings.config,
                        result
                    )
                    listener.onSpeedTestResult(result)
                }

                override fun onSpeedTestError(
                    speedTestType: TestEventType,
                    error: Metrics,
                    throwable: Throwable,
                ) {
                    // The first error stops the test and is forwarded to the caller; later errors
                    // of the same test see the flag set and are dropped.
                    synchronized(lock) {
                        if (speedTestFailure) {
                            return@synchronized
                        }
                        Log.info("SpeedTest $speedTestType failed")
                        speedTestFailure = true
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

    /**
     * Passes the URL, count and interval from the ping settings to the factory, and returns the
     * report it creates.
     */
    private fun <T: PingReport> runPingIcmp(factory: PingRequestFactory<T>, settings: PingSettings): PingReport {
        return factory.createRequest(settings.getUrl(), settings.getCount(), settings.getIntervalInSeconds())
    }

    /**
     * WiFi passes at any hour, mobile, roaming and tethering pass only for hours in
     * mobileEnabledHourList, and UNKNOWN never passes; for example, MOBILE at hour 14 with a list
     * of 0 to 6 gives false.
     */
    fun SpeedTestSettings4.isHourEnabled(hour: Int): Boolean {
        return when (connection) {
            ConnectionType.WIFI -> true
            ConnectionType.MOBILE -> mobileEnabledHourList.contains(hour)
            ConnectionType.ROAMING -> mobileEnabledHourList.contains(hour)
            ConnectionType.TETHERING -> mobileEnabledHourList.contains(hour)
            ConnectionType.UNKNOWN -> false
        }
    }

    /**
     * Checks run in order: busy runner, connection list, hour, ban time, periodic flag. A running
     * test refuses even a forced origin. Each later failed check falls back to origin.forceTest,
     * so an origin with forceTest true runs once the runner is idle.
     */
    private fun shouldRunTest(settings: SpeedTestSettings4, origin: KpiOrigin): Boolean {
        if (speedTest.isRunning()) {
            return false
        }

        val meetsConnection = settings.connectionList.contains(connection).apply {
            Log.info("Meet Connection Condition: $this")
        }

        if (!meetsConnection) {
            return origin.forceTest.apply {
                Log.info("OnDemand Speedtest: $this")
            }
        }

        val hour = WeplanDateUtils.now().toLocalDate().hourOfDay()
        val meetsHour = settings.isHourEnabled(hour).apply {
            Log.info("Meet Hour Condition [${connection}] ($hour): $this")
        }

        if (!meetsHour) {
            return origin.forceTest.apply {
                Log.info("OnDemand Speedtest: $this")
            }
        }

        // The last test time for this connection plus its delay in minutes must lie in the past;
        // for example, a test at 10:00 with a delay of 60 allows the next one only after 11:00.
        val meetsBanTime = speedTestSettingsRepository.getLatestSpeedTestDate(connection)
            .plusMinutes(settings.getDelayTime(connection)).isBeforeNow().apply {
            Log.info("Meet BanTime Condition: $this")
        }

        if (!meetsBanTime) {
            return origin.forceTest.apply {
                Log.info("OnDemand Speedtest: $this")
            }
        }

        // Because of the short-circuit, forceTest is read and logged only when periodic testing is
        // off.
        return settings.autoTestPeriodically().apply {
            Log.info("Meet AutoTest Condition: $this")
        } ||
                origin.forceTest.apply {
                    Log.info("OnDemand Speedtest: $this")
                }
    }

    /**
     * Both new tests and ready task results end here, so each emitted snapshot also stamps the
     * latest test date.
     */
    private fun runSpeedTestWithPing(hostInfo: HostInfo, testPoint: TestPoint, settings: PingSettings, config: SpeedTestSettings, result: SpeedTestResults) {
        // The ICMP ping runs after the speed test finishes.
        val icmpResult = runPingIcmp(pingIcmpRepository, settings)
        // Removing the listener here ends connection watching for this test, and updating the date
        // here starts the ban time for the next automatic test on the same connection type.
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
            Log.info("SpeedTest ${speedTestInfo.origin} on ${speedTestInfo.testPoint.name}: ping ${speedTestInfo.speedTest.pingResult?.toJsonString()}, download ${speedTestInfo.speedTest.downloadResult?.toJsonString()}, upload ${speedTestInfo.speedTest.uploadResult?.toJsonString()}")
            speedTestInfo
        }
    }

    /**
     * The result acts as host info, test results and source of the test point and config, while
     * ping settings come from the repository.
     */
    private fun startTest(result: SpeedTestPointConfig) {
        val settings = speedTestSettingsRepository.getSettings().pingIcmpSettings
        runSpeedTestWithPing(
            result,
            result.testPoint,
            settings,
            result.config,
            result
        )
    }

    // Transfer settings with the sampling interval replaced
    private class SamplingSettings(private val sampling: Long, private val settings: SpeedTestConfig): SpeedTestConfig {

        override val connectionSettings: ConnectionSettings
            get() = settings.connectionSettings

        override val ckSize: Int
            get() = settings.ckSize

        override val graceTime: Double
            get() = settings.graceTime

        override val maxTimeSeconds: Int
            get() = settings.maxTimeSeconds

        override val parallelStreams: Int
            get() = settings.parallelStreams

        override val streamDelay: Long
            get() = settings.streamDelay

        override val timeAuto: Boolean
            get() = settings.timeAuto

        /**
         * This is the only member that does not forward to the wrapped settings.
         */
        override val samplingMillis: Long
            get() = sampling

        override fun isValid(): Boolean {
            return settings.isValid()
        }

    }

    /**
     * Each read of downloadSettings or uploadSettings builds a fresh wrapper with the new
     * sampling; every other member forwards to the wrapped settings.
     */
    private fun SpeedTestSettings.withSampling(sampling: Long): SpeedTestSettings {
        val requestedSettings = this

        return object: SpeedTestSettings {
            override val downloadSettings: SpeedTestSettings2
                get() = object: SpeedTestSettings2, SpeedTestConfig by SamplingSettings(sampling, requestedSettings.downloadSettings) {
                }

            override val uploadSettings: SpeedTestSettings3
                get() = object: SpeedTestSettings3, SpeedTestConfig by SamplingSettings(sampling, requestedSettings.uploadSettings) {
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

            override val pingSettings: ConnectionPingConfig
                get() = requestedSettings.pingSettings

            override val testFlow: String
                get() = requestedSettings.testFlow

            override fun toJsonString(): String {
                return requestedSettings.toJsonString()
            }
        }
    }

    // Restricts the settings to a single server and applies the sampling interval to the test config
    private fun SpeedTestSettings4.withServer(server: TestPoint, sampling: Long = 100L): SpeedTestSettings4 {
        val requestedSettings = this

        return object: SpeedTestSettings4 {

            override val serverSelectorType: PingAlgorithm
                get() = requestedSettings.serverSelectorType

            /**
             * With a one-item list, the server selector can only choose this server or report
             * none.
             */
            override val serverList: List<TestPoint>
                get() = listOf(server)

            /**
             * The sampling, 100 milliseconds unless given, is applied anew on each read of config.
             */
            override val config: SpeedTestSettings
                get() = requestedSettings.config.withSampling(sampling)

            override val pingIcmpSettings: PingSettings
                get() = requestedSettings.pingIcmpSettings

            override fun autoTestPeriodically(): Boolean {
                return requestedSettings.autoTestPeriodically()
            }

            override val banTimeMinutesDefault: Int
                get() = requestedSettings.banTimeMinutesDefault

            override val banTimeMinutesMobile: Int
                get() = requestedSettings.banTimeMinutesMobile

            override val banTimeMinutesWifi: Int
                get() = requestedSettings.banTimeMinutesWifi

            /**
             * Delay and ban times forward unchanged, so a manual test still sees the same ban-time
             * check in shouldRunTest.
             */
            override fun getDelayTime(connection: ConnectionType): Int {
                return requestedSettings.getDelayTime(connection)
            }

            override val connectionList: List<ConnectionType>
                get() = requestedSettings.connectionList

            override val mobileEnabledHourList: List<Int>
                get() = requestedSettings.mobileEnabledHourList

            override val coverageList: List<CoverageType>
                get() = requestedSettings.coverageList

        }

    }

    /**
     * Stops the test only; the connection listener stays registered, unlike in
     * stopTestAndRemoveListener.
     */
    private fun stopRunningTest() {
        if (speedTest.isRunning()) {
            speedTest.stop()
        }
    }

    private fun stopTestAndRemoveListener() {
        if (speedTest.isRunning()) {
            speedTest.stop()
        }
        // Runs even when no test is running, so a connection change always ends the watching.
        connectionSource.value.removeListener(connectionListener.value)
    }

    private fun createSpeedTestInfo(
        hostInfo: HostInfo,
        eventual: CellEventSource,
        testPoint: TestPoint,
        config: SpeedTestSettings,
        speedTest: SpeedTestResults,
        pingIcmp: PingReport
    ): SpeedTestInfo {

        // HostInfo and CellEventSource members are delegated to the given objects, and the four
        // overrides hold the test data.
        return object: SpeedTestInfo, HostInfo by hostInfo, CellEventSource by eventual {
            override val testPoint: TestPoint = testPoint
            override val config: SpeedTestSettings = config
            override val speedTest: SpeedTestResults = speedTest
            override val pingIcmpResult: PingReport = pingIcmp
        }
    }
}
