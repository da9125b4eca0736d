/*
 * Describes one throughput measurement with its connection, coverage, mobility and session
 * context. It derives a rate in Mb/s from bytes consumed and elapsed time, and a label joining the
 * rounded rate with the readable duration.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface ThroughputStat {
    fun getDate(): WeplanDate
    val isCellDataAvailable: Boolean
    val isWifiDataAvailable: Boolean
    val connection: ConnectionStat
    val coverage: CoverageStat
    val mobility: MobilityStat
    val duration: TimeDuration
    val dataConsumption: DataConsumption
    val type: ThroughputType
    val sessionStats: ThroughputSessionStatisticsStat

    /**
     * Bytes to bits (x8), bits to Mbit (1024 * 1024 bits in 1Mb)
     * Milliseconds to seconds (x1000) to get Mb per second
     * */
    val throughput: Double
        get() =
            ((1_000.0 * dataConsumption.bytes * 8) / 1024 / 1024) /
                    (safeDurationInMillis())

    val throughputReadable: String
        get() = "${rounded(throughput)} Mb/s (${duration.toSingleReadableTime()})"

    /**
     * Zero or negative durations become 1 ms so the rate never divides by zero; e.g. 131072 bytes
     * over 1000 ms gives 1.0 Mb/s.
     */
    private fun safeDurationInMillis(): Long = when (val value = duration.millis) {
        in Long.MIN_VALUE..0L -> 1L
        else -> value
    }

    /**
     * Uses the default locale, so the decimal separator may be a comma.
     */
    private fun rounded(throughput: Double): String = String.format("%.2f", throughput)
}
