package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteLocationCellDataSource

/**
 * Builds the location-cell repository: snapshots kept in the "location_cell" table, uploaded
 * under the cell ban policy, which looks up the latest row of the same cell in that table.
 */
class LocationCellRepositoryFactory private constructor() {

    companion object {
        val instance: LocationCellRepositoryFactory by lazy { LocationCellRepositoryFactory() }
    }

    fun create(context: Context, preferencesManager: PreferenceStorage): CellBanPolicy =
        CellBanPolicy(context, preferencesManager, OrmLiteLocationCellDataSource(context))
}
