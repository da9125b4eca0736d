/*
 * Adapts a HintProvider to CoverageTimeStat, reading its fields on each call rather than keeping
 * copies. Duration goes through TimeDuration.get from milliseconds, and coverage, NR state and
 * call status are each converted to their stat types.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

class CoverageTimeStatData(private val from: HintProvider) : CoverageTimeStat {
    override fun getDate(): WeplanDate = from.date

    override fun getDuration(): TimeDuration = TimeDuration.get(from.getDurationInMillis())

    override fun getCoverage(): CoverageStat = from.network.coverage
        .toCoverageStat()

    override fun getNrState(): NrStateStat = from.nrState.toNrStateStat()

    override fun getCallStatus(): CallStatusStat = from.callStatus.toCallStatusStat()
}
