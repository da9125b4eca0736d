/*
 * Checks that the carrier repository finds towers by cell id in the bundled Room database: a
 * lookup first returns nothing, then a row inserted straight into the cell table through the raw
 * open helper comes back with its azimuth, longitude and technology mapped.
 */
package com.zalrobex.sdk.stats.repository.carrier

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.repository.carrier.database.CarrierRoomDatabaseFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CarrierRepositoryTest {

    @Test
    fun towersAreFoundByTheirCellId() {
        val context = RuntimeEnvironment.getApplication()
        val repository = CarrierRepositoryFactory.create(context)
        // The bundled carrier database opens with the schema the queries expect.
        assertEquals(emptyList<Any>(), repository.getCellList(listOf("214-07-0000005-001")))
        CarrierRoomDatabaseFactory.get(context).openHelper.writableDatabase.execSQL(
            "INSERT INTO cell (cell_id, latitude, longitude, azimuth, technology) VALUES ('214-07-0000005-001', 40.4, -3.7, 120, 'LTE')"
        )

        // Of the two ids only the inserted one matches; the id "other" adds no row.
        val tower = repository.getCellList(listOf("214-07-0000005-001", "other")).single()
        assertEquals(120, tower.azimuth)
        assertEquals(-3.7, tower.longitude, 0.0)
        assertEquals(CellTypeStat.LTE, tower.cellType)
    }
}
