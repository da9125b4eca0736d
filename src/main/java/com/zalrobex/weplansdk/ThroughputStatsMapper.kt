/*
 * Adapts session throughput statistics to the stats domain interface, wrapping each byte value in
 * DataConsumption.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat

/** Mapper: session aggregate -> domain DTO. */
fun ThroughputSessionStats.toSessionStatistics(): ThroughputSessionStatisticsStat {
    val sessionStats = this
    // Each getter calls back into the session stats, so values reflect the stats when read, not
    // when mapped.
    return object : ThroughputSessionStatisticsStat {
        override val snapshotCount: Int get() = sessionStats.getSnapshotCount()
        override val minBytes: DataConsumption get() = DataConsumption.get(sessionStats.getMinBytes())
        override val maxBytes: DataConsumption get() = DataConsumption.get(sessionStats.getMaxBytes())
        override val sumBytes: DataConsumption get() = DataConsumption.get(sessionStats.getSumBytes())
        /**
         * Average, median and standard deviation pass through toLong, so any fraction is dropped;
         * 1234.9 bytes becomes 1234.
         */
        override val averageBytes: DataConsumption get() = DataConsumption.get(sessionStats.getAverageBytes().toLong())
        override val medianBytes: DataConsumption get() = DataConsumption.get(sessionStats.getMedianBytes().toLong())
        override val standardDeviationBytes: DataConsumption get() = DataConsumption.get(sessionStats.getStandardDeviationBytes().toLong())
    }
}
