/*
 * Carrier cell data source that answers id lookups straight from the shared Room database's DAO.
 */
package com.zalrobex.sdk.stats.repository.carrier.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.repository.carrier.CarrierCellInfoDataSource
import com.zalrobex.sdk.stats.repository.carrier.database.CarrierRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.carrier.database.entity.CarrierCellInfoEntity

internal class CarrierCellDataSourceRoom(
    context: Context
) : CarrierCellInfoDataSource<CarrierCellInfoEntity> {

    /**
     * Resolved on the first lookup, so constructing this class does not open the database; the
     * captured context is used only then.
     */
    private val dao by lazy { CarrierRoomDatabaseFactory.get(context).cellDao }

    override fun get(cellIdNonEncriptedList: List<String>): List<CarrierCellInfoEntity> {
        return dao.getByCellIdNonEncripted(cellIdNonEncriptedList)
    }
}
