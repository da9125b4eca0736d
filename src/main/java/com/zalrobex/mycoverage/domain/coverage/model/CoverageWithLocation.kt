/*
 * Adapts a stored coverage record, plus an optional location, to the readable
 * coverage-with-location interface. Every getter forwards a field of the wrapped coverage, and the
 * location is returned as given, null included.
 */
package com.zalrobex.mycoverage.domain.coverage.model

import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

data class CoverageWithLocation(
        private val coverage: CoverageReadable,
        private val coverageLocation: CoverageLocationReadable?
) : CoverageWithLocationReadable {
    override fun getCoverageId(): Long? = coverage.iD

    /**
     * The start time is rebuilt from the stored epoch milliseconds on every call.
     */
    override fun getDateTimeStart(): WeplanDate = WeplanDate(coverage.datetimeInMillis)

    override fun getConnectionType(): ConnectionStat =  coverage.connectionStat

    override fun getDurationInMillis(): Long = coverage.totalDuration

    override fun getLocation(): CoverageLocationReadable? = coverageLocation

    override fun getNetworkType(): CoverageStat = coverage.coverageType
}
