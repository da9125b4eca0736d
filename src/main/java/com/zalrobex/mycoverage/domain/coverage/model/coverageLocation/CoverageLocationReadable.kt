/*
 * Read-only view of a stored or pending coverage location, implemented by CoverageLocation;
 * hasBadCoverage may return null.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverageLocation

import com.zalrobex.utils.date.WeplanDate

interface CoverageLocationReadable {

    val ID: Long?
    val coverageId: Long
    val dateTime: WeplanDate
    val latitude: Double
    val longitude: Double
    val locality: String
    fun hasBadCoverage(): Boolean?

}
