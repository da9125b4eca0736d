package com.zalrobex.mycoverage.domain.coverage.model.coverageLocation

import com.zalrobex.utils.date.WeplanDate

/**
 * Model that store coverage device location and quality data.
 *
 * @param id the stored location id, null if not stored yet.
 * @param coverageId the coverage id associated.
 * @param hasBadCoverage if it's a black point (coverage of 2G or lower).
 * @param dateTime the date and time when the location was collected.
 * @param latitude the latitude when the location was collected.
 * @param longitude the longitude when the location was collected.
 * @param locality the locality of the location.
 */
data class CoverageLocation(
        private val id: Long? = null,
        override val coverageId: Long,
        private val hasBadCoverage: Boolean?,
        override val dateTime: WeplanDate,
        override val latitude: Double,
        override val longitude: Double,
        override val locality: String
) : CoverageLocationReadable {

    /**
     * Null until the location is stored. It is exposed under the interface's ID name because the
     * constructor field is private.
     */
    override val ID: Long?
        get() = id

    /**
     * True marks a black point (2G or lower). Null means the flag was never set, which is not the
     * same as false.
     */
    override fun hasBadCoverage(): Boolean? = hasBadCoverage

    override fun toString(): String {
        return "CoverageLocation(id=$id, coverageId=$coverageId, hasBadCoverage=$hasBadCoverage, dateTime=$dateTime, latitude=$latitude, longitude=$longitude, locality=$locality)"
    }

}
