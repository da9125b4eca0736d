/*
 * Builds the cell data repository as a CellDataAggregator that pairs an SQLite cell data source
 * for the given Context with cell data settings stored through the given PreferenceStorage.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.kpi.cell.data.PreferencesManagerCellDataSettingsRepository
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlCellDataDataSource

class CellDataRepositoryFactory {
    companion object {
        fun createCellDataRepository(
            context: Context,
            preferencesManager: PreferenceStorage
        ): DataSyncRepository {
            return CellDataAggregator(SqlCellDataDataSource(context), PreferencesManagerCellDataSettingsRepository(preferencesManager))
        }
    }
}
