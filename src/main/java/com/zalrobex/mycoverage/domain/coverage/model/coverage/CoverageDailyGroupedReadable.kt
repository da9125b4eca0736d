package com.zalrobex.mycoverage.domain.coverage.model.coverage

import com.zalrobex.utils.date.WeplanDate

/**
 * A grouped coverage entry tied to one calendar day.
 */
interface CoverageDailyGroupedReadable : CoverageGroupedReadable {
    val day: WeplanDate
}
