/*
 * Maps a TrafficSessionStat to columns through setCustomData and rebuilds the same values through
 * the CellDataSnapshot getters; EventSyncableEntity handles the event context. Reads tolerate
 * missing data: a null settings column gives the default settings, a null package gives an empty
 * string, and a null or empty histogram gives an empty list.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.CellDataSnapshot
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.ThroughputSessionStats
import com.zalrobex.weplansdk.ThroughputSettings
import com.zalrobex.weplansdk.TrafficSessionStat
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "global_throughput" table: one traffic session. The network is kept as network plus
 * coverage codes, the direction by its code, settings and stats as JSON and the byte histogram as
 * comma-separated values.
 */
@DatabaseTable(tableName = "global_throughput")
internal class GlobalThroughputEntity : EventSyncableEntity<TrafficSessionStat>(), CellDataSnapshot {

    /**
     * Column names for the session data; changing a value points ORMLite at a different column.
     */
    object Field {
        const val NETWORK = "network"
        const val COVERAGE = "coverage"
        const val BYTES = "bytes"
        const val DURATION = "duration"
        const val TYPE = "type"
        const val SETTINGS = "settings"
        // Spelled as in the stored schema.
        const val SESSION_STATS = "sesion_stats"
        const val FOREGROUND_PACKAGE_NAME = "foreground_package_name"
        const val BYTES_HISTOGRAM = "bytes_histogram"
    }

    @DatabaseField(columnName = Field.NETWORK)
    private var networkCode: Int = 0

    @DatabaseField(columnName = Field.COVERAGE)
    private var coverageCode: Int = 0

    @DatabaseField(columnName = Field.BYTES)
    private var bytesValue: Long = 0

    @DatabaseField(columnName = Field.DURATION)
    private var duration: Long = 0

    /**
     * Holds the Unknown direction code until setCustomData runs.
     */
    @DatabaseField(columnName = Field.TYPE)
    private var typeCode: Int = TrafficSessionStat.Direction.Unknown.getValue()

    @DatabaseField(columnName = Field.SETTINGS)
    private var settingsRaw: String? = null

    @DatabaseField(columnName = Field.SESSION_STATS)
    private var sessionStatsRaw: String? = null

    @DatabaseField(columnName = Field.FOREGROUND_PACKAGE_NAME)
    private var foregroundPackage: String? = null

    @DatabaseField(columnName = Field.BYTES_HISTOGRAM)
    private var bytesHistogramRaw: String? = null

    override fun setCustomData(syncableInfo: TrafficSessionStat) {
        // The network is split into its value and its coverage type, and network rebuilds it by
        // passing both codes to NetworkType.from.
        networkCode = syncableInfo.network.value
        coverageCode = syncableInfo.network.coverage.type
        bytesValue = syncableInfo.bytes
        duration = syncableInfo.durationInMillis
        typeCode = syncableInfo.type.getValue()
        settingsRaw = syncableInfo.settings.toJsonString()
        sessionStatsRaw = syncableInfo.sessionStats?.toJsonString()
        foregroundPackage = syncableInfo.foregroundPackageName
        // The histogram is joined with commas; for example, [10, 20, 30] becomes "10,20,30".
        bytesHistogramRaw = syncableInfo.bytesHistogram.joinToString(",")
    }

    override val network: NetworkType
        get() = NetworkType.from(networkCode, coverageCode)

    override val bytes: Long
        get() = bytesValue

    override val durationInMillis: Long
        get() = duration

    override val type: TrafficSessionStat.Direction
        get() = TrafficSessionStat.Direction.fromValue(typeCode)

    override val settings: ThroughputSettings
        get() = ThroughputSettings.fromJsonString(settingsRaw) ?: ThroughputSettings.DefaultThroughputSettings

    /**
     * Null when the column holds no stats.
     */
    override val sessionStats: ThroughputSessionStats?
        get() = ThroughputSessionStats.fromJson(sessionStatsRaw)

    override val foregroundPackageName: String
        get() = foregroundPackage.orEmpty()

    /**
     * The empty string is filtered out first because splitting it yields one empty item, and
     * toLong on that item would throw. So a histogram written as "" reads back as an empty list,
     * and "10,20,30" reads back as [10, 20, 30].
     */
    override val bytesHistogram: List<Long>
        get() = bytesHistogramRaw?.takeIf { it.isNotEmpty() }?.split(",")?.map { it.toLong() } ?: emptyList()
}
