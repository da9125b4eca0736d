package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat

/**
 * Turns HintProvider models into coverage stats. fromClazz tells callers which input type it
 * accepts.
 */
class CoverageTimeStatConverter : ModelStatConverter<HintProvider, CoverageTimeStat> {

    override fun parse(from: HintProvider): CoverageTimeStat =
        CoverageTimeStatData(from)

    override val fromClazz: Class<HintProvider> =
        HintProvider::class.java
}
