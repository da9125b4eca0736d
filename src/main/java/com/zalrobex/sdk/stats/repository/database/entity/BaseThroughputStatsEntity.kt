/*
 * Base for throughput stat entities that copies every ThroughputStat field into its own mutable
 * properties and serves them back through the interface getters. bind first calls init with the
 * stat's date for the shared date bookkeeping, then copies connection, coverage, duration,
 * consumption, type, readable throughput, mobility, session stats and Wi-Fi and cell availability.
 * Until bind runs the properties hold unknown or zero defaults, and localStats stays null.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType

/**
 * The same object is both a stored row and a ThroughputStat, so stored rows can be read back
 * through the ThroughputStat getters.
 */
abstract class BaseThroughputStatsEntity<DATA>: BaseEntity<DATA>(), ThroughputStat where DATA : ThroughputStat {

    /**
     * Unknown, zero and false defaults stand until bind copies real values in.
     */
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
    var localDuration: TimeDuration = TimeDuration.get(0L)
    var localConsumption: DataConsumption = DataConsumption.get(0L)
    var localType: ThroughputType = ThroughputType.Unknown
    var localMobility: MobilityStat = MobilityStat.UNKNOWN
    /**
     * Holds data.throughputReadable after bind; it is not returned by any getter here.
     */
    var localThroughput: String? = null
    var localStats: ThroughputSessionStatisticsStat? = null
    var localWifiAvailable: Boolean = false
    var localCellAvailable: Boolean = false

    object Field {
        const val CONNECTION = "connection"
        const val COVERAGE = "coverage"
        const val DURATION = "duration_millis"
        const val CONSUMPTION = "consumption_bytes"
        const val TYPE = "type"
        const val MOBILITY = "mobility"
        const val THROUGHPUT_READABLE = "throughput"
        const val SESSION_STATS = "session_stats"
        const val WIFI_AVAILABLE = "wifi_available"
        const val CELL_AVAILABLE = "cell_available"
    }

    override val connection: ConnectionStat get() {
        return localConnection
    }

    override val coverage: CoverageStat get() {
        return localCoverage
    }

    override val duration: TimeDuration get() {
        return localDuration
    }

    override val dataConsumption: DataConsumption get() {
        return localConsumption
    }

    override val type: ThroughputType get() {
        return localType
    }

    override val mobility: MobilityStat get() {
        return localMobility
    }

    /**
     * Throws NullPointerException while localStats is null, as on a fresh entity before bind has
     * set it.
     */
    override val sessionStats: ThroughputSessionStatisticsStat get() {
        return localStats!!
    }

    override val isWifiDataAvailable: Boolean get() {
        return localWifiAvailable
    }

    override val isCellDataAvailable: Boolean get() {
        return localCellAvailable
    }

    override fun bind(data: DATA) {
        // init runs first so the stat date and the creation and update times are stamped before
        // the fields are copied.
        init(data.getDate())

        localConnection = data.connection
        localCoverage = data.coverage
        localDuration = data.duration
        localConsumption = data.dataConsumption
        localType = data.type
        localThroughput = data.throughputReadable
        localMobility = data.mobility
        localStats = data.sessionStats
        localWifiAvailable = data.isWifiDataAvailable
        localCellAvailable = data.isCellDataAvailable
    }
}
