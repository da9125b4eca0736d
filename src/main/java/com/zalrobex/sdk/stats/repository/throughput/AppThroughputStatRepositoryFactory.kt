/*
 * Builds throughput stat repositories. Both methods return the same repository class and differ
 * only in the Room data source passed to it, and each call builds a new repository and data source
 * from the given context.
 */
package com.zalrobex.sdk.stats.repository.throughput

import android.content.Context
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.AppThroughputDataSourceRoom
import com.zalrobex.sdk.stats.repository.database.datasource.LegacyAppThroughputDataSourceRoom

internal class AppThroughputStatRepositoryFactory {

    companion object {

        /**
         * Backs the repository with AppThroughputDataSourceRoom.
         */
        fun create(context: Context): AppThroughputStatRepository<AppThroughputStat> =
            DefaultAppThroughputStatRepository<AppThroughputStat>(AppThroughputDataSourceRoom(context))

        /**
         * Same repository type, but it reads and writes through LegacyAppThroughputDataSourceRoom
         * instead.
         */
        fun createLegacy(context: Context): AppThroughputStatRepository<AppThroughputStat> =
            DefaultAppThroughputStatRepository<AppThroughputStat>(
                LegacyAppThroughputDataSourceRoom(
                    context
                )
            )
    }
}
