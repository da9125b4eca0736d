/*
 * Builds a global throughput repository backed by a Room data source created from the given
 * context.
 */
package com.zalrobex.sdk.stats.repository.throughput

import android.content.Context

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.GlobalThroughputDataSourceRoom
import com.zalrobex.sdk.stats.repository.throughput.global.DefaultGlobalThroughputStatRepository

class GlobalThroughputStatRepositoryFactory {
    companion object {
        /**
         * The cast sets the repository's model type to GlobalThroughputStat, so callers get one
         * fixed type whatever model the source uses.
         */
        @Suppress("UNCHECKED_CAST")
        fun create(context: Context): GlobalThroughputStatRepository<GlobalThroughputStat> = DefaultGlobalThroughputStatRepository(
            GlobalThroughputDataSourceRoom(context)
        ) as GlobalThroughputStatRepository<GlobalThroughputStat>
    }
}
