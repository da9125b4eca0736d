/*
 * Room schema for the prepackaged carrier cell database, holding one entity at version 2.
 */
package com.zalrobex.sdk.stats.repository.carrier.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.zalrobex.sdk.stats.repository.carrier.database.dao.CarrierCellDao
import com.zalrobex.sdk.stats.repository.carrier.database.entity.CarrierCellInfoEntity

@Database(
    version = 2,
    entities = [
        CarrierCellInfoEntity::class
    ]
)
internal abstract class CarrierRoomDatabase : RoomDatabase() {

    companion object {

        const val FIELD_ID = "_id"
    }

    object Tables {

        /**
         * The DAO queries build their table name from this constant.
         */
        const val CELL = "cell"
    }

    abstract val cellDao: CarrierCellDao
}
