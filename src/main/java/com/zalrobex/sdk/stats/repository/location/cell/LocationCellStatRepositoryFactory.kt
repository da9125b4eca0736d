/*
 * Supplies the location cell stats repository by joining the default repository to the
 * database-package data source for this stat type.
 */
package com.zalrobex.sdk.stats.repository.location.cell

import android.content.Context

import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.LocationCellDataSourceRoom

internal class LocationCellStatRepositoryFactory {

    companion object {
        /**
         * Each call builds a new data source and repository from the given context and caches
         * nothing, so callers that need one shared instance must keep it themselves.
         */
        fun create(context: Context): LocationCellStatsRepository<LocationCellStat> =
            DefaultLocationCellStatRepository<LocationCellStat>(
                LocationCellDataSourceRoom(
                    context
                )
            )
    }
}
