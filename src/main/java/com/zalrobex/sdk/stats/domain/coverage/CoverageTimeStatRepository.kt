/*
 * Stat repository for coverage time; DATA is the concrete stored subtype.
 */
package com.zalrobex.sdk.stats.domain.coverage

import com.zalrobex.sdk.stats.domain.StatRepository

interface CoverageTimeStatRepository<out DATA : CoverageTimeStat> : StatRepository<CoverageTimeStat, DATA>
