/*
 * Runs a network speed test on its own thread as a sequence of steps read character by character
 * from settings.testFlow: ping, download, upload or a one-second pause. setCallback installs a
 * SpeedTestListener, clears earlier results and starts the thread. run then executes the steps in
 * order until the flow ends or abort sets the shared aborted flag, and afterwards reports a
 * SpeedTestResults object holding whatever ping, download and upload results were stored. Download
 * and upload share runStreams, which creates RetryingDownloader runners, starts them after a grace
 * time, polls their counters every samplingMillis and feeds a TrafficSampler that reports progress
 * and builds the stream result. Ping results come from the inner PingTest, which writes pingResult
 * when it finishes.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import org.nield.kotlinstatistics.standardDeviation
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A Thread subclass: every event goes to the listener held in callback, and results are kept in
 * fields that run reads once all steps are done.
 */
internal class SpeedTestWorker(
    private val userAgent: String,
    private val backend: TestPoint,
    private val settings: SpeedTestSettings
) : Thread(), CallbackSetter<SpeedTestListener> {

    /**
     * Set by abort and not cleared by reset. Once true, run skips the remaining steps, runStreams
     * leaves its loop and skips onEnd, and the ping callbacks return false.
     */
    private var aborted = false

    /**
     * Each result stays null until its step ends or fails, so a step missing from testFlow, or
     * skipped after an abort, shows up as null in the final SpeedTestResults.
     */
    private var pingResult: PingResult? = null
    private var downloadResult: SpeedTestStreamResult? = null
    private var uploadResult: SpeedTestStreamResult? = null

    /**
     * Listener used until setCallback or start replaces it.
     */
    private var callback: SpeedTestListener = NoOpSpeedTestCallback()

    /**
     * Only the first call logs and sets the flag. runStreams also calls this from a runner's error
     * handler, so a stream error stops the whole flow, not only the current step.
     */
    fun abort() {
        if (!aborted) {
            Logger.info("Aborted")
            aborted = true
        }
    }

    /**
     * Tells the listener a segment ended, then blocks the worker thread for 1000 ms before the
     * next step runs.
     */
    private fun pause() {
        callback.onTestEnd()
        ThreadSleeper.sleep(1000)
    }

    /**
     * Clears results from an earlier run; it is called before the thread is started.
     */
    private fun reset() {
        pingResult = null
        downloadResult = null
        uploadResult = null
    }

    /**
     * Step updates and the final pingResult arrive through the PingTest callbacks, not through a
     * return value.
     */
    private fun runPingTest() {
        callback.onPingStart()
        PingTest(userAgent, backend.server, backend.pingURL, settings.pingSettings)
            .awaitCallbackReady()
    }

    /**
     * Built the same way as runDownloadTest, but each runner's tester is an UploadThread posting
     * to backend.uploadUrl with chunk size uploadSettings.ckSize.
     */
    private fun runUploadTest() {
        callback.onUploadStart()
        runStreams(
            testEventType = TestEventType.Upload,
            config = settings.uploadSettings,
            runnerConstructor = {
                RetryingDownloader(
                    createConnection = {
                        SpeedTestConnection(
                            userAgent,
                            backend.server,
                            settings.downloadSettings.connectionSettings
                        )
                    },
                    createTester = { connection ->
                        UploadThread(
                            connection,
                            backend.uploadUrl,
                            settings.uploadSettings.ckSize
                        )
                    }
                )
            },
            callback = object : TrafficSampler(settings.uploadSettings.samplingMillis) {
                // A failed stream still stores a result: the statistics summarized so far, paired
                // with the error snapshot built in runStreams.
                override fun onError(speedTestStreamError: Metrics, throwable: Throwable) {
                    uploadResult = SpeedTestStreamData(
                        stats = summarize(WeplanDateUtils.now()),
                        error = speedTestStreamError
                    )
                    callback.onSpeedTestError(TestEventType.Upload, speedTestStreamError, throwable)
                }

                override fun onProgress(
                    snapshotBytes: Long,
                    snapshotMillis: Long,
                    sessionBytes: Long,
                    sessionMillis: Long,
                    progress: Double
                ) {
                    // super.onProgress runs first, so the sampler records the sample before the
                    // listener hears of it. The reported throughput averages the whole session's
                    // bytes and time, not just the last interval.
                    super.onProgress(snapshotBytes, snapshotMillis, sessionBytes, sessionMillis, progress)
                    callback.onUploadUpdate(
                        throughput = sessionBytes.toMbps(sessionMillis),
                        progress = progress
                    )
                }

                // Reached only when runStreams completes without an abort.
                override fun onEnd() {
                    Logger.info("END -> Upload")
                    val stats = summarize(WeplanDateUtils.now())
                    uploadResult = SpeedTestStreamData(stats)
                    callback.onStatsFinished(stats)
                }
            }
        )
    }

    /**
     * Each runner gets factories for a SpeedTestConnection and for a ChunkedDownloader reading
     * backend.downloadUrl with chunk size downloadSettings.ckSize.
     */
    private fun runDownloadTest() {
        callback.onDownloadStart()
        runStreams(
            testEventType = TestEventType.Download,
            config = settings.downloadSettings,
            runnerConstructor = {
                RetryingDownloader(
                    createConnection = {
                        SpeedTestConnection(
                            userAgent,
                            backend.server,
                            settings.downloadSettings.connectionSettings
                        )
                    },
                    createTester = { connection ->
                        ChunkedDownloader(
                            connection,
                            backend.downloadUrl,
                            settings.downloadSettings.ckSize
                        )
                    }
                )
            },
            callback = object : TrafficSampler(settings.downloadSettings.samplingMillis) {
                override fun onError(speedTestStreamError: Metrics, throwable: Throwable) {
                    downloadResult = SpeedTestStreamData(
                        stats = summarize(WeplanDateUtils.now()),
                        error = speedTestStreamError
                    )
                    callback.onSpeedTestError(TestEventType.Download, speedTestStreamError, throwable)
                }

                override fun onProgress(
                    snapshotBytes: Long,
                    snapshotMillis: Long,
                    sessionBytes: Long,
                    sessionMillis: Long,
                    progress: Double
                ) {
                    super.onProgress(snapshotBytes, snapshotMillis, sessionBytes, sessionMillis, progress)
                    callback.onDownloadUpdate(
                        throughput = sessionBytes.toMbps(sessionMillis),
                        progress = progress
                    )
                }

                override fun onEnd() {
                    Logger.info("END -> Download")
                    val stats = summarize(WeplanDateUtils.now())
                    downloadResult = SpeedTestStreamData(stats)
                    // The upload branch reports through onStatsFinished, while this download
                    // branch reports through onStatsAvailable.
                    callback.onStatsAvailable(stats)
                }
            }
        )
    }

    /**
     * Shared timing loop for download and upload. It creates the runners, waits graceTime seconds,
     * then samples their summed counters every samplingMillis until the time limit is reached or
     * the worker is aborted.
     */
    private fun runStreams(
        testEventType: TestEventType,
        config: SpeedTestConfig,
        runnerConstructor: () -> RetryingDownloader,
        callback: SpeedTestListener3
    ) {
        val streams = config.parallelStreams
        val virtualStreams = mutableListOf<Lifecycle>()
        // extraTime holds the milliseconds added by timeAuto. bytesCounter holds the total at the
        // last sample and is used to compute per-sample deltas.
        var extraTime = 0L
        var bytesCounter = 0L
        var elapsedTime: Long
        // The first sample taken after the grace time is discarded
        var skip = config.graceTime > 0
        // Origin for elapsedTime. It first measures the grace time from runner creation, and is
        // later reset to the moment the runners start.
        var timeCounter = System.currentTimeMillis()

        var lastSampleTime = timeCounter

        (0..streams).forEach {
            // A runner is built for each index of the inclusive range 0..streams. Each one is
            // registered in virtualStreams and given an error handler, but it is not started here.
            runnerConstructor().apply {
                virtualStreams.add(this)
                // When a runner reports an error, this builds a snapshot from the progress ratio,
                // the time since the last sample and the amount gained since then. It then aborts
                // the worker and hands the snapshot to the sampler's onError.
                this.setCallback { error ->
                    val elapsedMillis = System.currentTimeMillis() - timeCounter
                    val ratio = (elapsedMillis + extraTime).toDouble() /
                        (config.maxTimeSeconds * 1000)
                    val point = System.currentTimeMillis() - lastSampleTime

                    val streamSnapShot = SpeedTestStreamSnapshot(
                        time = point,
                        bytes = virtualStreams.map { s -> s.getElapsedMillis() }.sum() - bytesCounter,
                        progress = ratio
                    )
                    abort()
                    callback.onError(streamSnapShot, error)
                }

                // Spaces out runner creation by streamDelay milliseconds.
                ThreadSleeper.sleep(config.streamDelay)
            }
        }

        var started = false
        // Until the runners start, each pass only checks the grace time and sleeps samplingMillis.
        // With a graceTime of 0, they start on the first pass.
        while(true) {
            elapsedTime = System.currentTimeMillis() - timeCounter

            // During the grace time the runners exist but start has not been called. timeCounter
            // is reset so that elapsedTime and the time limit count from the real start, and
            // continue recomputes elapsedTime from the new origin.
            if (!started && elapsedTime >= config.graceTime * 1000) {
                virtualStreams.forEach { it.start() }
                callback.onStart()
                timeCounter = System.currentTimeMillis()
                started = true
                continue
            }

            // extraTime counts toward the limit. For example, with maxTimeSeconds 10 and 600 ms of
            // extraTime, the loop breaks once elapsedTime reaches 9400 ms.
            if (aborted
                || (extraTime + elapsedTime) >= (config.maxTimeSeconds * 1000)
            ) {
                // Break if: max elapsed or aborted
                break
            }


            if (started) {

                val counter = virtualStreams.map { s -> s.getElapsedMillis() }.sum()
                // Average rate since the start, in bytes per second. elapsedTime is floored at
                // samplingMillis so an early sample never divides by a tiny or zero span. For
                // example, 5,000,000 after 2000 ms gives 2,500,000.
                val speedBytesSecondsStamp = counter / (max(elapsedTime, config.samplingMillis) / 1000.0)

                val bytesDiff = counter - bytesCounter
                bytesCounter = counter

                // Extend the test duration according to the measured speed
                if (config.timeAuto) {
                    // For example, 2,500,000 per second gives 62.5, so 62 ms is added. At
                    // 8,000,000 or more, the addition is capped at 200 ms per sample.
                    val inc = (speedBytesSecondsStamp * 2.5) / 100000.0
                    extraTime += if (inc > 200) 200L else inc.toLong()
                }

                // Uses the same ratio as the stop condition, so reported progress nears 1.0 as the
                // loop is about to end. It is clamped to 1.0 when passed on.
                val percent = (extraTime + elapsedTime).toDouble() / (config.maxTimeSeconds * 1000)

                val now = System.currentTimeMillis()
                // The real gap between samples, which can exceed samplingMillis because each pass
                // also does work.
                val timeAux = now - lastSampleTime
                lastSampleTime = now

                // bytesCounter and lastSampleTime are still updated for the skipped sample, so the
                // first reported delta covers only one interval.
                if (!skip) {
                    callback.onProgress(
                        bytesDiff,
                        timeAux,
                        counter,
                        elapsedTime,
                        min(1.0, percent)
                    )
                } else {
                    skip = false
                }
            }

            ThreadSleeper.sleep(config.samplingMillis)
        }

        // Every runner is told to stop before any join, so they wind down together. join then
        // blocks until each one has finished.
        virtualStreams.forEach { it.stop() }
        virtualStreams.forEach { it.join() }

        // After an abort the sampler's onEnd is not called. On a stream error, onError has already
        // stored the result.
        if (!aborted) {
            callback.onEnd()
        }
    }

    /**
     * Converts bytes over a span in milliseconds to megabits per second, using 1024*1024. For
     * example, 1,048,576 bytes in 1000 ms gives 8.0. The span is floored at 1 ms so a zero time
     * never divides.
     */
    private fun Long.toMbps(time: Long): Double {
        val bytes = this

        return (bytes * 8000.0) / 1024 / 1024 / max(1L, time)
    }

    /**
     * Entry point for a run: it installs the listener, clears results and starts the thread. A
     * Thread starts only once, so calling this after start, or twice, throws
     * IllegalThreadStateException.
     */
    override fun setCallback(callback: SpeedTestListener) {
        Logger.info("Starting SpeedTest over '${backend.server}' (${backend.name})")
        this.callback = callback
        reset()
        super.start()
    }

    /**
     * Unknown step codes are ignored. A Throwable from any step is logged and ends the flow early,
     * but the final result is still delivered below.
     */
    override fun run() {
        Logger.info("Test started")
        try {
            settings.testFlow.toCharArray().forEach { testFlow ->
                if (!aborted) {
                    when (TestEventType.fromCode(testFlow)) {
                        TestEventType.Pause -> pause()
                        TestEventType.Download -> runDownloadTest()
                        TestEventType.Upload -> runUploadTest()
                        TestEventType.Ping -> runPingTest()
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.error(e, "Worker Error")
        }
        Logger.info("END -> Final")
        // The three values are read when this object is built, after the step loop has ended.
        callback.onSpeedTestResult(object : SpeedTestResults {
            override val pingResult: PingResult? = this@SpeedTestWorker.pingResult
            override val downloadResult: SpeedTestStreamResult? = this@SpeedTestWorker.downloadResult
            override val uploadResult: SpeedTestStreamResult? = this@SpeedTestWorker.uploadResult
        })
    }

    /**
     * Starts the test with a no-op listener, so no events reach a caller.
     */
    override fun start() {
        callback = NoOpSpeedTestCallbackStart()
        reset()
        super.start()
    }

    private class NoOpSpeedTestCallback : SpeedTestListener
    private class NoOpSpeedTestCallbackStart : SpeedTestListener

    /**
     * Declared inner so its callbacks can read aborted and callback and write the worker's
     * pingResult.
     */
    private inner class PingTest(userAgent: String,
                                 server: String,
                                 path: String,
                                 settings: ConnectionPingConfig
    ) : Pinger(userAgent, server, path, settings) {

        /**
         * count includes failed pings, while success counts only successful ones. pingDurationList
         * holds jitter values, not durations.
         */
        private var count = 0
        private var success = 0
        private val pingList: MutableList<Double> = mutableListOf()
        private val pingDurationList: MutableList<Double> = mutableListOf()

        override fun onFail(throwable: Throwable): Boolean {
            Logger.error(throwable, "Ping: FAILED")
            count++

            val progress = count.toDouble() / settings.pingSettings.countPing
            callback.onStepUpdate(
                stepLatency = 0.0,
                stepJitter = 0.0,
                sessionLatency = pingList.average(),
                sessionJitter = pingDurationList.average(),
                sessionSuccessCount = this.success,
                sessionSentCount = this.count,
                progress = if (progress > 1) 1.0 else progress
            )

            return !aborted
        }

        override fun onPing(ns: Long): Boolean {
            // Converts nanoseconds to milliseconds. For example, 25,000,000 ns gives 25.0 ms.
            val latency = ns / (1000.0 * 1000.0)
            count++
            success++

            val percent = count.toDouble() / settings.pingSettings.countPing
            // Jitter is the absolute change from the previous successful latency; for example,
            // 20.0 then 26.0 gives 6.0. The first success has no predecessor, so it reports 0.0
            // and adds nothing, which leaves pingDurationList one entry shorter than pingList.
            val jitter = pingList.lastOrNull()?.let {
                val jitter = abs(latency - it)
                pingDurationList.add(jitter)

                jitter
            } ?: 0.0

            pingList.add(latency)

            callback.onStepUpdate(
                stepLatency = latency,
                stepJitter = jitter,
                sessionLatency = pingList.average(),
                sessionJitter = pingDurationList.average(),
                sessionSuccessCount = this.success,
                sessionSentCount = this.count,
                progress = if (percent > 1) 1.0 else percent
            )

            // Returns false once the worker has been aborted.
            return !aborted
        }

        /**
         * Stores the data where run picks it up for the final result, and also sends it to the
         * listener right away.
         */
        override fun onFinish() {
            val data = PingResultData(
                counter = this.count,
                success = this.success,
                pingList = this.pingList,
                pingDurationList = this.pingDurationList
            )
            pingResult = data
            callback.onPingResult(data)
        }
    }

    private class PingResultData(
        counter: Int,
        success: Int,
        pingList: List<Double>,
        pingDurationList: List<Double>
    ) : PingResult {
        override val count: Int = counter
        override val success: Int = success
        /**
         * Both statistics objects are computed once, when this is constructed.
         */
        override val latency: PingReport.PingStats.LatencyInfo = PingLatencyStats(pingList)
        override val jitter: PingReport.PingStats.JitterInfo = PingJitterStats(pingDurationList)
    }

    private class PingLatencyStats(pingList: List<Double>): PingReport.PingStats.LatencyInfo {
        /**
         * For an empty list, min and max fall back to 0.0 while avg is NaN.
         */
        override val min: Double = pingList.minOrNull() ?: 0.0
        override val max: Double = pingList.maxOrNull() ?: 0.0
        override val avg: Double = pingList.average()
        override val mDev: Double = pingList.standardDeviation()
    }

    private class PingJitterStats(pingDurationList: List<Double>): PingReport.PingStats.JitterInfo {
        override val min: Double = pingDurationList.minOrNull() ?: 0.0
        override val max: Double = pingDurationList.maxOrNull() ?: 0.0
        override val avg: Double = pingDurationList.average()
    }

    private class SpeedTestStreamData(
        override val stats: ThroughputTimeStats? = null,
        override val error: Metrics? = null
    ) : SpeedTestStreamResult

    /**
     * ratio exposes progress, startTimestamp returns the time value and endTimestamp returns the
     * byte value passed in from runStreams.
     */
    private class SpeedTestStreamSnapshot(
        private val time: Long,
        private val bytes: Long,
        private val progress: Double
    ) : Metrics {
        override val ratio: Double
            get() = progress
        override val startTimestamp: Long
            get() = time
        override val endTimestamp: Long
            get() = bytes

    }
}
