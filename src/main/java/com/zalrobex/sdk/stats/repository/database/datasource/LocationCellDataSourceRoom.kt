/*
 * Stores location-cell stats and reads them back over a date interval, with the DAO fetched lazily
 * from the shared database factory. create builds and binds a new entity for each stat and issues
 * one insert per call; getData returns what the DAO query yields.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.LocationCellDao
import com.zalrobex.sdk.stats.repository.database.entity.LocationCellStatsEntity
import com.zalrobex.sdk.stats.repository.location.cell.datasource.LocationCellStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class LocationCellDataSourceRoom(context: Context) : LocationCellStatDataSource<LocationCellStatsEntity> {

    /**
     * The context is used only here, on the first create or getData call.
     */
    private val dao: LocationCellDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getLocationCellDao()
    }

    override fun create(stat: LocationCellStat) {
        val entity = LocationCellStatsEntity()
        entity.bind(stat)
        Logger.tag("STATS").info("Added LocationCell using ${LocationCellDao::class.java.simpleName}")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<LocationCellStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
