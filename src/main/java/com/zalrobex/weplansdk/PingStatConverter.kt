/*
 * Builds the ping stats model from a stored snapshot through anonymous views. The ping report is
 * captured once when parse runs, while coverage, call status, connection, mobility, screen state
 * and date are read from the snapshot on every access through their to...Stat converters.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStat.Stats
import com.zalrobex.utils.date.WeplanDate

/**
 * Adapts a NetworkCellInfo (the ping snapshot) to the PingStat model. Values are not copied; each is read from
 * the source when accessed.
 */
class PingStatConverter : ModelStatConverter<NetworkCellInfo, PingStat> {

    /**
     * Tells callers which source class this converter accepts.
     */
    override val fromClazz: Class<NetworkCellInfo>
        get() = NetworkCellInfo::class.java

    /**
     * Only pingInfo is read here. The other members read from on each access, so if the snapshot's
     * pingInfo reference is later replaced, the view keeps the old report.
     */
    override fun parse(from: NetworkCellInfo): PingStat {

        return object : PingStat {
            // Requires pingInfo to be non-null; parsing a snapshot without it throws
            // NullPointerException.
            private val pingInfo: PingReport = from.pingInfo!!

            /**
             * A report without stats gives null. Otherwise every read builds a new Stats view, so
             * repeated reads return different objects over the same data.
             */
            override val stats: Stats?
                get() = pingInfo.stats?.toStats()

            override val count: Int
                get() = pingInfo.count
            override val interval: TimeDuration
                get() = TimeDuration.get(pingInfo.interval)

            override val ip: String
                get() = pingInfo.ip
            override val url: String
                get() = pingInfo.url
            override val error: String
                get() = pingInfo.error

            /**
             * Falls back to -1 when getExitCode returns null, so callers see -1 when no exit code
             * is available.
             */
            override val exitValue: Int
                get() = pingInfo.exitValue.getExitCode() ?: -1

            /**
             * From here on, values come from the snapshot rather than the ping report.
             */
            override val coverage: CoverageStat
                get() = from.network.coverage.toCoverageStat()

            override val callStatus: CallStatusStat
                get() = from.callStatus.toCallStatusStat()

            override val connection: ConnectionStat
                get() = from.connection.toConnectionStat()

            override val mobility: MobilityStat
                get() = from.mobility.toMobilityStat()

            override val screenStatus: ScreenStat
                get() = from.screenState.toScreenStat()

            override fun getDate(): WeplanDate = from.date
        }
    }

    /**
     * d names the receiver because inside the nested anonymous objects this refers to those
     * objects, not to the report stats.
     */
    private fun PingReport.PingStats.toStats(): Stats {
        val d = this

        return object : Stats {
            /**
             * Each read of packetInfo, latencyInfo or jitter creates a fresh object whose getters
             * read d again.
             */
            override val packetInfo: Stats.Packet
                get() = object : Stats.Packet {
                    override val transmitted: Int
                        get() = d.packetInfo.transmitted
                    override val received: Int
                        get() = d.packetInfo.received
                    // Loss is passed through as stored, with no conversion between ratio and
                    // percentage here.
                    override val loss: Double
                        get() = d.packetInfo.loss
                    override val time: Int
                        get() = d.packetInfo.time
                }
            override val latencyInfo: Stats.Latency
                get() = object : Stats.Latency {
                    override val min: Double
                        get() = d.latencyInfo.min
                    override val avg: Double
                        get() = d.latencyInfo.avg
                    override val max: Double
                        get() = d.latencyInfo.max
                    override val mDev: Double
                        get() = d.latencyInfo.mDev

                }
            /**
             * Unlike latency, jitter exposes only min, avg and max.
             */
            override val jitter: Stats.Jitter
                get() = object : Stats.Jitter {
                    override val min: Double
                        get() = d.jitter.min
                    override val avg: Double
                        get() = d.jitter.avg
                    override val max: Double
                        get() = d.jitter.max

                }
        }

    }
}
