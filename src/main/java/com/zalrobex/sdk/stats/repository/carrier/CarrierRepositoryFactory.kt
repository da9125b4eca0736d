/*
 * Builds the carrier repository over the Room data source; each create call makes a new
 * repository, though CarrierRoomDatabaseFactory caches the database underneath.
 */
package com.zalrobex.sdk.stats.repository.carrier

import android.content.Context

import com.zalrobex.sdk.stats.domain.carrier.CarrierRepository
import com.zalrobex.sdk.stats.repository.carrier.database.datasource.CarrierCellDataSourceRoom

internal class CarrierRepositoryFactory {

    companion object {
        fun create(context: Context): CarrierRepository = DefaultCarrierRepository(
            CarrierCellDataSourceRoom(context)
        )
    }

}
