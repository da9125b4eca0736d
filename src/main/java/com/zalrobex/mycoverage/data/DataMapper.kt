/*
 * Converts coverage and coverage-location records between the domain readable interfaces and Room
 * entities or the domain Coverage class. It keeps no state, and each method copies fields across
 * one by one.
 */
package com.zalrobex.mycoverage.data

import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageEntity
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationEntity
import com.zalrobex.mycoverage.domain.coverage.model.coverage.Coverage
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.utils.date.WeplanDate

class DataMapper {

    /**
     * Flattens typed fields to raw values for storage: coverageType becomes its value,
     * connectionStat becomes its type, and the millisecond timestamp is wrapped in a WeplanDate.
     */
    fun convertCoverageFromDomain(coverage: CoverageReadable): CoverageEntity {
        return CoverageEntity(
            coverage.iD,
            coverage.coverageType.value,
            coverage.connectionStat.type,
            coverage.totalDuration,
            WeplanDate(
                coverage.datetimeInMillis
            )
        )
    }

    /**
     * Keeps the typed coverageType and connectionStat, so any CoverageReadable, an entity
     * included, becomes a fresh domain Coverage.
     */
    fun convertCoverageToDomain(coverage: CoverageReadable): Coverage {
        return Coverage(
            coverage.iD,
            coverage.coverageType,
            coverage.connectionStat,
            coverage.totalDuration,
            coverage.datetimeInMillis
        )
    }

    /**
     * Unlike the coverage mapping, dateTime is copied as it is, with no conversion from
     * milliseconds.
     */
    fun convertCoverageLocationFromDomain(coverageLocation: CoverageLocationReadable): CoverageLocationEntity {
        return CoverageLocationEntity(
            coverageLocation.ID,
            coverageLocation.coverageId,
            coverageLocation.latitude,
            coverageLocation.longitude,
            coverageLocation.locality,
            coverageLocation.dateTime
        )
    }
}
