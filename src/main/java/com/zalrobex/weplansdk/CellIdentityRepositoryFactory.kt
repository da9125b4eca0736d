/*
 * Builds the cell identity buffer by pairing an SQL-backed data source, created from the given
 * context, with the supplied preference storage.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlCellIdentityDataSource

object CellIdentityRepositoryFactory {

    fun createCellIdentityRepository(context: Context, preferencesManager: PreferenceStorage): CellIdentityBuffer {
        return CellIdentityStore(SqlCellIdentityDataSource(context), preferencesManager)
    }

}
