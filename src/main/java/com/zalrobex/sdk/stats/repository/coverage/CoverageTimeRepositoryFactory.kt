/*
 * Builds the coverage time repository with Hourly aggregation fixed, so samples are grouped by
 * hour, backed by a Room data source created from the given Context.
 */
package com.zalrobex.sdk.stats.repository.coverage

import android.content.Context
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.database.datasource.CoverageTimeDataSourceRoom

class CoverageTimeRepositoryFactory {

    companion object {
        fun create(context: Context): CoverageTimeStatRepository<CoverageTimeStat> {
            return DefaultCoverageTimeStatRepository(
                Aggregation.Hourly,
                CoverageTimeDataSourceRoom(context)
            )
        }
    }
}
