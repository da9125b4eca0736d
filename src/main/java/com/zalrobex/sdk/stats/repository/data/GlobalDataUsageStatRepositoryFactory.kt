/*
 * Builds the global data-usage repository by wrapping a Room-backed data source in the default
 * repository. Each create call makes new instances of both, and the repository is typed to plain
 * GlobalDataUsageStat.
 */
package com.zalrobex.sdk.stats.repository.data

import android.content.Context

import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.GlobalDataUsageDataSourceRoom

class GlobalDataUsageStatRepositoryFactory {

    companion object {
        fun create(context: Context): GlobalDataUsageStatsRepository<GlobalDataUsageStat> {
            return DefaultGlobalDataUsageStatRepository(GlobalDataUsageDataSourceRoom(context))
        }
    }
}
