/*
 * Groups coverage locations under the day they belong to, kept as a list of readable entries.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverageLocation

import com.zalrobex.utils.date.WeplanDate

data class CoverageLocationDay(
        val day: WeplanDate,
        val locationList: List<CoverageLocationReadable>
)
