/*
 * Defines storage for coverage location records of type T: save, find one by coverage id,
 * coordinates and hour, list a time window's records (all, or bad coverage only), and delete older
 * ones.
 */
package com.zalrobex.mycoverage.data.repository.datasource

import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.utils.date.WeplanDate

interface CoverageLocationDataSource<T : CoverageLocationReadable> {

    /**
     * Returns the record's row id.
     */
    fun saveOrUpdate(coverageLocation: T): Long

    fun getByCoverageAndLocationAndHour(
            idCoverage: Long,
            latitude: Double,
            longitude: Double,
            dateTime: WeplanDate): T?

    fun getLocationsOfBadCoverageByPeriod(
            dateTimeStart: WeplanDate,
            dateTimeEnd: WeplanDate): List<T>

    fun getLocationsByPeriod(
            dateTimeStart: WeplanDate,
            dateTimeEnd: WeplanDate): List<T>

    fun deleteOlderThan(dateTime: WeplanDate)
}
