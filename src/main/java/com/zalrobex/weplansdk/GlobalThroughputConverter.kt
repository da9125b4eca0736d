/*
 * Converts a TrafficSessionStat into a GlobalThroughputStat by wrapping the session in a view
 * instead of building a new record. Each property of the view is worked out on every read:
 * connection, coverage and mobility through their to-stat conversions, bytes and duration through
 * the DataConsumption and TimeDuration factories, and the direction through the converter's
 * mapType. The result is therefore only as stable as the wrapped session.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.utils.date.WeplanDate

internal class GlobalThroughputConverter : ModelStatConverter<TrafficSessionStat, GlobalThroughputStat> {
    override val fromClazz: Class<TrafficSessionStat>
        get() = TrafficSessionStat::class.java

    override fun parse(from: TrafficSessionStat): GlobalThroughputStat {
        return ConverterThroughputStat(from, this)
    }

    /**
     * Holds the converter only so it can reach mapType, which is private to the outer class.
     */
    private class ConverterThroughputStat(private val from: TrafficSessionStat,
                                          private val converter: GlobalThroughputConverter
                                          ): GlobalThroughputStat {
        override val connection: ConnectionStat
            get() = from.connection.toConnectionStat()
        override val coverage: CoverageStat
            get() = from.network.coverage.toCoverageStat()
        override val dataConsumption: DataConsumption
            get() = DataConsumption.get(from.bytes)
        override fun getDate(): WeplanDate = from.date
        override val duration: TimeDuration
            get() = TimeDuration.get(from.durationInMillis)
        override val mobility: MobilityStat
            get() = from.mobility.toMobilityStat()
        override val foregroundPackageName: String
            get() = from.foregroundPackageName
        /**
         * Expects the session to carry statistics. The !! throws a NullPointerException on this
         * read when sessionStats is null.
         */
        override val sessionStats: ThroughputSessionStatisticsStat
            get() = from.sessionStats!!.toSessionStatistics()
        override val type: ThroughputType
            get() = converter.mapType(from.type)
        /**
         * True whenever the session has cell data, whatever its content. The same rule applies to
         * the Wi-Fi flag below.
         */
        override val isCellDataAvailable: Boolean
            get() = from.cellSdk != null
        override val isWifiDataAvailable: Boolean
            get() = from.wifiData != null
    }

    /**
     * Maps each direction to the throughput type of the same name. The when covers all three
     * directions with no else branch, so a new direction needs its own branch here.
     */
    private fun mapType(direction: TrafficSessionStat.Direction): ThroughputType {
        return when(direction) {
            TrafficSessionStat.Direction.Download -> ThroughputType.Download
            TrafficSessionStat.Direction.Upload -> ThroughputType.Upload
            TrafficSessionStat.Direction.Unknown -> ThroughputType.Unknown
        }
    }
}
