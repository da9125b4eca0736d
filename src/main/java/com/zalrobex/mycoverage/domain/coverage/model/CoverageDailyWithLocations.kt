/*
 * Pairs the detail of one coverage day with the list of coverage locations that belong to it, as
 * one immutable value.
 */
package com.zalrobex.mycoverage.domain.coverage.model

import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageDayDetail
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable

data class CoverageDailyWithLocations(val coverageDay: CoverageDayDetail,
                                      val coverageLocations: List<CoverageLocationReadable>)
