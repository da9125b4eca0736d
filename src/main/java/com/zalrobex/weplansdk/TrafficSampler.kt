/*
 * Collects the per-snapshot byte counts reported through the SpeedTestListener3 progress callbacks
 * and turns them into throughput statistics. onStart stamps the start date. Each onProgress call
 * appends one sample and keeps the latest session totals. summarize builds a ThroughputTimeStats
 * over the samples gathered so far.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import org.nield.kotlinstatistics.median
import org.nield.kotlinstatistics.standardDeviation

abstract class TrafficSampler(val sampling: Long): SpeedTestListener3 {

    private var sessionBytes: Long = 0
    private var sessionMillis: Long = 0
    /**
     * Defaults to the construction time if onStart never runs.
     */
    private var startDate: WeplanDate = WeplanDateUtils.now()
    private val samples: MutableList<Sample> = mutableListOf()

    /**
     * bytesList and totalTime are captured when summarize runs, while getSnapshotCount reads the
     * live list. For example, with samples of 100 and 300 bytes, the sum is 400 and both the
     * average and the median are 200.
     */
    fun summarize(endDate: WeplanDate): ThroughputTimeStats {
        return object: ThroughputTimeStats {
            override val startDate: WeplanDate = this@TrafficSampler.startDate
            override val endDate: WeplanDate = endDate
            /**
             * Returns the configured sampling interval, not a measured time.
             */
            override fun getAverageTime(): Long = sampling

            private val bytesList = samples.map { it.bytes }
            override val totalTime: Long = samples.sumOf { sample -> sample.durationMillis }
            override fun getSumBytes(): Long = bytesList.sum()

            // Based on samples, not total execution time.
            override fun getAverageBytes(): Double = bytesList.average()
            override fun getMinBytes(): Long = bytesList.minOrNull() ?: 0L
            override fun getMaxBytes(): Long = bytesList.maxOrNull() ?: 0L
            override fun getStandardDeviationBytes(): Double = bytesList.standardDeviation()
            override fun getMedianBytes(): Double = bytesList.median()
            override fun getSnapshotCount(): Int = samples.size
        }
    }

    override fun onProgress(
        snapshotBytes: Long,
        snapshotMillis: Long,
        sessionBytes: Long,
        sessionMillis: Long,
        progress: Double
    ) {
        samples.add(Sample(snapshotMillis, snapshotBytes))
        this.sessionBytes = sessionBytes
        this.sessionMillis = sessionMillis
    }

    override fun onStart() {
        startDate = WeplanDateUtils.now()
    }

    private class Sample(val durationMillis: Long, val bytes: Long)
}
