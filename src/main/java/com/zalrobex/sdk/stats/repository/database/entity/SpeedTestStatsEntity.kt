/*
 * Holds one speed test result as a mutable record that is also a SpeedTestStat. bind first passes
 * the source's date to the base class, then copies the connection, coverage, server, ping and
 * throughput values into the local fields. Each interface property simply reads its local field
 * back.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat

class SpeedTestStatsEntity: BaseEntity<SpeedTestStat>(), SpeedTestStat {
    object Field {
        const val CONNECTION = "connection"
        const val COVERAGE = "coverage"
        const val SERVER = "server"

        const val LATENCY = "latency"
        const val JITTER = "jitter"
        const val PING_SUCCESS = "ping_success"
        const val PING_TOTAL = "ping_total"

        const val DOWNLOAD = "download"
        const val UPLOAD = "upload"
    }

    /**
     * Until bind runs, reads return these defaults: unknown connection and coverage, an empty
     * server, null latency, jitter and throughput, and zero ping counts.
     */
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
    var localServer: String = ""
    var localLatency: Double? = null
    var localJitter: Double? = null
    var localPingSuccess: Int = 0
    var localPingTotal: Int = 0
    var localDownload: Double? = null
    var localUpload: Double? = null

    override val connection: ConnectionStat
        get() = localConnection
    override val coverage: CoverageStat
        get() = localCoverage
    override val server: String
        get() = localServer
    override val latency: Double?
        get() = localLatency
    override val jitter: Double?
        get() = localJitter
    override val pingSuccess: Int
        get() = localPingSuccess
    override val pingTotal: Int
        get() = localPingTotal
    override val downloadThroughput: Double?
        get() = localDownload
    override val uploadThroughput: Double?
        get() = localUpload

    /**
     * Overwrites every stored value, so calling it again on a reused entity replaces the previous
     * result rather than merging with it; a null latency or throughput in the source stays null
     * here.
     */
    override fun bind(data: SpeedTestStat) {
        super.init(data.getDate())
        localConnection = data.connection
        localCoverage = data.coverage
        localServer = data.server

        localLatency = data.latency
        localJitter = data.jitter
        localPingSuccess = data.pingSuccess
        localPingTotal = data.pingTotal

        localDownload = data.downloadThroughput
        localUpload = data.uploadThroughput
    }
}
