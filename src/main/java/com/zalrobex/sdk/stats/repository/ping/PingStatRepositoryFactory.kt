/*
 * Creates ping stats repositories backed by the database-package ping data source.
 */
package com.zalrobex.sdk.stats.repository.ping

import android.content.Context

import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.PingDataSourceRoom

internal class PingStatRepositoryFactory {

    companion object {
        /**
         * The repository's type argument is inferred here, and every call makes fresh instances
         * from the context.
         */
        fun create(context: Context): PingStatsRepository<PingStat> =
            DefaultPingStatRepository(PingDataSourceRoom(context))
    }
}
