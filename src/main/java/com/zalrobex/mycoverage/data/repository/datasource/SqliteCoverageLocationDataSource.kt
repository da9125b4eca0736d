/*
 * Implements coverage location storage on the location DAO of the Room app database. Saving maps
 * the domain record into an entity. It inserts the entity when its id is null and updates it
 * otherwise. The single lookup returns the DAO entity as it is. Both period queries copy each DAO
 * row into a new CoverageLocationEntity, so reads return entities rather than DataMapper output.
 */
package com.zalrobex.mycoverage.data.repository.datasource

import android.content.Context
import com.zalrobex.mycoverage.MyCoverageApp
import com.zalrobex.mycoverage.data.DataMapper
import com.zalrobex.mycoverage.data.repository.database.room.AppRoomDatabase
import com.zalrobex.mycoverage.data.repository.database.room.AppRoomDatabaseInstance
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationEntity
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.utils.date.WeplanDate

class SqliteCoverageLocationDataSource(
       context: Context = MyCoverageApp.instance,
       private val db: AppRoomDatabase = AppRoomDatabaseInstance.get(context),
       private val dataMapper: DataMapper = DataMapper()) : CoverageLocationDataSource<CoverageLocationReadable> {

    /**
     * Obtained from the database on first use only.
     */
    private val dao by lazy { db.coverageLocationDao()  }

    override fun saveOrUpdate(coverageLocation: CoverageLocationReadable): Long {
        val entity = dataMapper.convertCoverageLocationFromDomain(coverageLocation)
        return if (entity.id == null) {
            dao.insert(entity)
        } else {
            dao.update(entity)
            // The update's result is not used; the id checked non-null above is returned.
            entity.id!!
        }
    }

    /**
     * Narrows the return type to CoverageLocationEntity; no DataMapper conversion is done.
     */
    override fun getByCoverageAndLocationAndHour(idCoverage: Long, latitude: Double, longitude: Double, dateTime: WeplanDate): CoverageLocationEntity? {
        return dao.getByCoverageAndLocationAndHour(idCoverage, latitude, longitude, dateTime)
    }

     override fun getLocationsOfBadCoverageByPeriod(dateTimeStart: WeplanDate, dateTimeEnd: WeplanDate): List<CoverageLocationEntity> {
        // Each row becomes a new entity with the same seven field values, hasBadCoverage included;
        // an empty result gives an empty list.
        return dao.getLocationsOfBadCoverageByPeriod(dateTimeStart, dateTimeEnd).map {
            CoverageLocationEntity(
                    it.id,
                    it.idCoverage,
                    it.coverageLatitude,
                    it.coverageLongitude,
                    it.coverageLocality,
                    it.datetime,
                    it.hasBadCoverage
            )
        }
    }

    /**
     * Same copy as above, but typed as the readable interface.
     */
    override fun getLocationsByPeriod(dateTimeStart: WeplanDate, dateTimeEnd: WeplanDate): List<CoverageLocationReadable> {
        return dao.getLocationsByPeriod(dateTimeStart, dateTimeEnd).map {
            CoverageLocationEntity(
                    it.id,
                    it.idCoverage,
                    it.coverageLatitude,
                    it.coverageLongitude,
                    it.coverageLocality,
                    it.datetime,
                    it.hasBadCoverage
            )
        }
    }

    /**
     * Delegates to the DAO, which decides the cutoff.
     */
    override fun deleteOlderThan(dateTime: WeplanDate) {
        dao.deleteOlderThan(dateTime)
    }

}
