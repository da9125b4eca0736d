/*
 * Holds one ping result as mutable fields behind the read-only PingStat interface: each overridden
 * property returns a public local var, and bind fills those vars from another PingStat. The three
 * nested data classes repeat that pattern for the packet, latency and jitter figures, and the
 * stats getter exposes whichever instances are current. An entity can be filled either field by
 * field or through bind, and readers see the vars as they are at the moment of reading.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.ping.PingStat

class PingStatEntity : BaseEntity<PingStat>(), PingStat {

    object Field {
        const val URL = "url"
        const val COUNT = "count"
        const val IP = "ip"
        const val INTERVAL = "interval"

        const val LATENCY_MIN = "latency_min"
        const val LATENCY_MAX = "latency_max"
        const val LATENCY_AVG = "latency_avg"
        const val LATENCY_MDEV = "latency_mdev"

        const val JITTER_MIN = "jitter_min"
        const val JITTER_MAX = "jitter_max"
        const val JITTER_AVG = "jitter_avg"

        const val PACKET_TRANSMITTED = "packet_transmitted"
        const val PACKET_RECEIVED = "packet_received"
        const val PACKET_LOSS = "packet_loss"
        const val PACKET_TIME = "packet_time"

        const val CONNECTION = "connection"
        const val COVERAGE = "coverage"
        const val CALL_STATUS = "call_status"
        const val SCREEN_STATUS = "screen"
        const val MOBILITY_STATUS = "mobility"
        const val ERROR = "error"
        const val EXIT_VALUE = "exit_value"
    }

    var localUrl: String = ""
    override val url: String
        get() = localUrl

    var localIp: String = ""
    override val ip: String
        get() = localIp

    /**
     * Until bind runs, interval is whatever TimeDuration.get returns for 0L, and count below
     * starts at 0.
     */
    var localInterval: TimeDuration = TimeDuration.get(0L)
    override val interval: TimeDuration
        get() = localInterval

    var localCount: Int = 0
    override val count: Int
        get() = localCount

    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    override val connection: ConnectionStat
        get() = localConnection

    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
    override val coverage: CoverageStat
        get() = localCoverage

    var localScreenStatus: ScreenStat = ScreenStat.Unknown
    override val screenStatus: ScreenStat
        get() = localScreenStatus

    var localCallStatus: CallStatusStat = CallStatusStat.Unknown
    override val callStatus: CallStatusStat
        get() = localCallStatus

    var localMobility: MobilityStat = MobilityStat.UNKNOWN

    override val mobility: MobilityStat
        get() = localMobility

    /**
     * Defaults to -1, whereas count and the stat fields default to 0; bind overwrites it with the
     * source's exitValue.
     */
    var localExitValue: Int = -1
    override val exitValue: Int
        get() = localExitValue

    /**
     * Stays null unless bind copies a non-null error from the source.
     */
    var localError: String? = null
    override val error: String?
        get() = localError

    var localPacketStat: PacketStat = PacketStat()

    var localLatencyStat: LatencyStat = LatencyStat()

    var localJitterStat: JitterStat = JitterStat()

    /**
     * Builds a new anonymous Stats on each access, yet its getters read localPacketStat,
     * localLatencyStat and localJitterStat only when called, so a Stats kept from before a bind
     * returns the replacement objects afterwards.
     */
    override val stats: PingStat.Stats
        get() {
            return object : PingStat.Stats {
                override val packetInfo: PingStat.Stats.Packet
                    get() {
                        return localPacketStat
                    }
                override val latencyInfo: PingStat.Stats.Latency
                    get() {
                        return localLatencyStat
                    }
                override val jitter: PingStat.Stats.Jitter
                    get() {
                        return localJitterStat
                    }
            }
        }

    /**
     * Copies every field of data into this entity, passing data.getDate() to init before anything
     * else.
     */
    override fun bind(data: PingStat) {
        init(data.getDate())

        localUrl = data.url
        localIp = data.ip
        localInterval = data.interval
        localCount = data.count

        // The safe call allows a null stats from the source; in that case the packet, latency and
        // jitter objects are not reset and keep whatever they held before, while the remaining
        // fields below are still overwritten.
        data.stats?.also {
            // Each group is rebuilt as a new nested data class from the source's values, so this
            // entity keeps no reference to the source's stat objects.
            localPacketStat = it.packetInfo.run {
                PacketStat(
                    localTransmitted = transmitted,
                    localReceived = received,
                    localLoss = loss,
                    localTime = time
                )
            }

            localLatencyStat = it.latencyInfo.run {
                LatencyStat(
                    localMin = min,
                    localMax = max,
                    localAvg = avg,
                    localMDev = mDev
                )
            }

            // Jitter is copied without a mean deviation, since JitterStat carries only min, max
            // and avg.
            localJitterStat = it.jitter.run {
                JitterStat(
                    localMin = min,
                    localMax = max,
                    localAvg = avg
                )
            }

        }

        localConnection = data.connection
        localCoverage = data.coverage
        localCallStatus = data.callStatus
        localScreenStatus = data.screenStatus
        localMobility = data.mobility
        localExitValue = data.exitValue
        localError = data.error


    }

    /**
     * As a data class, two PacketStat values are equal when all four vars match; the Packet
     * properties just read those vars.
     */
    data class PacketStat(
        var localTransmitted: Int = 0,
        var localReceived: Int = 0,
        var localLoss: Double = 0.0,
        var localTime: Int = 0
    ) : PingStat.Stats.Packet {
        override val transmitted: Int
            get() = localTransmitted

        override val received: Int
            get() = localReceived

        override val loss: Double
            get() = localLoss

        override val time: Int
            get() = localTime
    }

    data class LatencyStat(
        var localMin: Double = 0.0,
        var localMax: Double = 0.0,
        var localAvg: Double = 0.0,
        var localMDev: Double = 0.0
    ) : PingStat.Stats.Latency {
        override val min: Double
            get() = localMin

        override val max: Double
            get() = localMax

        override val avg: Double
            get() = localAvg

        override val mDev: Double
            get() = localMDev

    }

    data class JitterStat(
        var localMin: Double = 0.0,
        var localMax: Double = 0.0,
        var localAvg: Double = 0.0
    ) : PingStat.Stats.Jitter {
        override val min: Double
            get() = localMin

        override val max: Double
            get() = localMax

        override val avg: Double
            get() = localAvg

    }

}
