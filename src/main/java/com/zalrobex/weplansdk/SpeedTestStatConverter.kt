/*
 * Adapts a SpeedTestInfo into a SpeedTestStat through a wrapper that computes each value from the
 * source on every access. Byte counts and durations become rounded Mbps, and ping averages are
 * rounded to two decimals.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

class SpeedTestStatConverter : ModelStatConverter<SpeedTestInfo, SpeedTestStat> {

    override val fromClazz: Class<SpeedTestInfo> = SpeedTestInfo::class.java

    override fun parse(from: SpeedTestInfo): SpeedTestStat = SpeedTestStatWrapper(from, this)

    private class SpeedTestStatWrapper(private val speedTestInfo: SpeedTestInfo,
                                       private val converter: SpeedTestStatConverter
    ) : SpeedTestStat {
        override fun getDate(): WeplanDate
            = speedTestInfo.date

        // Null when the test has no download result or stats, and otherwise the summed bytes
        // divided by the total time.
        override val downloadThroughput: Double?
            get() = speedTestInfo.speedTest.downloadResult?.stats?.let { stats ->
                converter.toThroughputMbps(stats.getSumBytes(), stats.totalTime)
            }

        override val jitter: Double?
            get() = speedTestInfo.speedTest.pingResult?.jitter?.let {
                converter.roundDecimals(it.avg.toDouble())
            }

        // Missing ping results count as zero attempts and zero successes rather than null.
        override val pingTotal: Int
            get() = speedTestInfo.speedTest.pingResult?.count ?: 0

        override val pingSuccess: Int
            get() = speedTestInfo.speedTest.pingResult?.success ?: 0

        override val uploadThroughput: Double?
            get() = speedTestInfo.speedTest.uploadResult?.stats?.let { stats ->
                converter.toThroughputMbps(stats.getSumBytes(), stats.totalTime)
            }

        override val coverage: CoverageStat
            get() = speedTestInfo.serviceState.dataCoverage.toCoverageStat()

        override val latency: Double?
            get() = speedTestInfo.speedTest.pingResult?.latency?.let {
                converter.roundDecimals(it.avg.toDouble())
            }

        override val server: String
            get() = speedTestInfo.testPoint.server

        override val connection: ConnectionStat
            get() = speedTestInfo.connection.toConnectionStat()

    }

    /**
     * Multiplies bytes by 8 bits, divides by 1024 twice and uses the factor 1000 to turn a
     * millisecond duration into seconds, so 1,310,720 bytes in 1000 ms gives 10.0. The max(1,
     * time) call makes a zero or negative time divide by 1.
     */
    private fun toThroughputMbps(bytes: Long, time: Long): Double =
            roundDecimals(bytes * 1000.0 * Byte.SIZE_BITS / 1024 / 1024 / max(1, time))

    /**
     * Formats with the default locale, so a comma decimal separator is replaced before parsing:
     * 3.14159 becomes "3.14" or "3,14" and then 3.14. Any failure yields -1.0.
     */
    private fun roundDecimals(value: Double, n: Int = 2): Double {
        return try {
            "%.${n}f".format(value)
                    .replace(",", ".")
                    .toDouble()
        } catch (e: Exception) {
            -1.0
        }
    }
}
