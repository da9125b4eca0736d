package com.zalrobex.sdk.stats.domain.throughput.global

import com.zalrobex.sdk.stats.domain.model.DataConsumption

/**
 * Statistics of the traffic snapshots taken during one throughput session.
 */
interface ThroughputSessionStatisticsStat {
    val sumBytes: DataConsumption
    val averageBytes: DataConsumption
    val minBytes: DataConsumption
    val maxBytes: DataConsumption
    val standardDeviationBytes: DataConsumption
    val medianBytes: DataConsumption
    val snapshotCount: Int
}
