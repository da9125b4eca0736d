package com.zalrobex.sdk.stats.domain.throughput.speedtest

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

/**
 * One speed test: the server, latency and jitter, ping counts and the download and upload
 * throughputs in Mbps. A value the test did not measure is null.
 */
interface SpeedTestStat {
    fun getDate(): WeplanDate
    val connection: ConnectionStat
    val coverage: CoverageStat
    val server: String
    val latency: Double?
    val jitter: Double?
    val pingSuccess: Int
    val pingTotal: Int
    val downloadThroughput: Double?
    val uploadThroughput: Double?
}
