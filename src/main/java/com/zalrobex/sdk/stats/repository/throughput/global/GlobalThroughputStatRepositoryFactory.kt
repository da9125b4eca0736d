/*
 * Builds the global throughput repository on top of GlobalThroughputDataSourceRoom, so callers
 * only need an Android Context and never touch the internal types.
 */
package com.zalrobex.sdk.stats.repository.throughput.global

import android.content.Context
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.GlobalThroughputDataSourceRoom

class GlobalThroughputStatRepositoryFactory {
    companion object {
        /**
         * Each call makes a new repository and data source; nothing is cached here.
         */
        fun create(context: Context): GlobalThroughputStatRepository<GlobalThroughputStat> =
            DefaultGlobalThroughputStatRepository(
                GlobalThroughputDataSourceRoom(
                    context
                )
            )
    }
}
