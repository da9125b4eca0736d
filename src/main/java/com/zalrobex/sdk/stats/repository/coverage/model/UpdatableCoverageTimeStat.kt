/*
 * Adds one mutator to a coverage-time stat, so a record that is already stored can accumulate more
 * TimeDuration.
 */
package com.zalrobex.sdk.stats.repository.coverage.model

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

interface UpdatableCoverageTimeStat : CoverageTimeStat {
    fun addDuration(duration: TimeDuration)
}
