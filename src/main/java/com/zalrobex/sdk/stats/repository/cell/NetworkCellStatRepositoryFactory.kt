/*
 * Builds the cell stat repository for callers by wiring Room-backed sources for raw samples and
 * hourly cell data, both made from the given Context, into the internal default repository.
 */
package com.zalrobex.sdk.stats.repository.cell

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.CellDataStatDataSourceRoom
import com.zalrobex.sdk.stats.repository.database.datasource.NetworkCellDataSourceRoom

class NetworkCellStatRepositoryFactory {
    companion object {

        fun create(context: Context): NetworkCellStatRepository<NetworkCellStat> {
            return DefaultNetworkCellStatRepository(
                NetworkCellDataSourceRoom(context),
                CellDataStatDataSourceRoom(context)
            )
        }
    }
}
