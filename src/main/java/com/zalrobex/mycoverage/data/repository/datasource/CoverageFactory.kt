/*
 * Builds the SQLite-backed coverage and location data sources with their default context, database
 * and mapper; each call returns a new instance typed only by its interface.
 */
package com.zalrobex.mycoverage.data.repository.datasource

import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable

class CoverageFactory {

    fun createCoverageDataSource(): CoverageDataSource<CoverageReadable> {
        return SqliteCoverageDataSource()
    }

    fun createLocationDataSource(): CoverageLocationDataSource<CoverageLocationReadable> {
        return SqliteCoverageLocationDataSource()
    }
}
