/*
 * Read-only view of a coverage entry: its id, which may be null, its start time, duration,
 * connection and network type, and its location, which may be absent.
 */
package com.zalrobex.mycoverage.domain.coverage.model

import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

interface CoverageWithLocationReadable {
    fun getCoverageId(): Long?
    fun getDateTimeStart(): WeplanDate
    fun getConnectionType(): ConnectionStat
    fun getDurationInMillis(): Long
    fun getLocation(): CoverageLocationReadable?
    fun getNetworkType(): CoverageStat
}
