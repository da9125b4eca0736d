/*
 * Read queries over the carrier cell table: one fetches a single arbitrary row, and the other
 * fetches every row whose cell_id is in the given list.
 */
package com.zalrobex.sdk.stats.repository.carrier.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.zalrobex.sdk.stats.repository.carrier.database.CarrierRoomDatabase
import com.zalrobex.sdk.stats.repository.carrier.database.entity.CarrierCellInfoEntity

@Dao
internal interface CarrierCellDao {

    /**
     * Yields null when the table is empty.
     */
    @Query("SELECT * FROM ${CarrierRoomDatabase.Tables.CELL} limit 1")
    fun getFirst(): CarrierCellInfoEntity?

    @Query("SELECT * FROM ${CarrierRoomDatabase.Tables.CELL} WHERE cell_id IN(:cellIdNonEncriptedList)")
    fun getByCellIdNonEncripted(cellIdNonEncriptedList: List<String>): List<CarrierCellInfoEntity>
}
