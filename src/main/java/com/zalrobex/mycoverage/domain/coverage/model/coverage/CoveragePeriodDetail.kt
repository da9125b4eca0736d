/*
 * Carries per-technology coverage durations for an interval rather than a single day. All
 * percentage and validity logic comes from the CoverageGrouped defaults, so it adds only the
 * period.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverage

import com.zalrobex.utils.date.WeplanInterval

data class CoveragePeriodDetail(val period: WeplanInterval,
                                override val millisIn2G: Long,
                                override val millisIn3G: Long,
                                override val millisIn4G: Long,
                                override val millisIn5G: Long,
                                override val millisInCoverageLimited: Long,
                                override val millisInNoCoverage: Long):
    CoverageGrouped
