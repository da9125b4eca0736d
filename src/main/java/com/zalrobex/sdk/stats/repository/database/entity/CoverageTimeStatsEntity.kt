/*
 * Stores how long a coverage state lasted, together with its call status and NR state, as an
 * entity that can keep growing. bind copies a CoverageTimeStat, and addDuration extends the time.
 * Both rewrite the readable text copy so that it matches the millisecond value.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.coverage.model.UpdatableCoverageTimeStat

class CoverageTimeStatsEntity : BaseEntity<CoverageTimeStat>(), UpdatableCoverageTimeStat {

    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
    var localDuration: TimeDuration = TimeDuration.get(0L)
    var localCallStatus: CallStatusStat = CallStatusStat.Unknown
    var localNrState: NrStateStat = NrStateStat.None

    /**
     * Text form of localDuration from toComplexReadableTime; null only before bind.
     */
    var localDurationReadable: String? = null

    override fun getCoverage(): CoverageStat = localCoverage

    override fun getDuration(): TimeDuration = localDuration

    override fun getCallStatus(): CallStatusStat = localCallStatus

    override fun getNrState(): NrStateStat = localNrState

    override fun bind(data: CoverageTimeStat) {
        super.init(data.date)
        localCoverage = data.coverage
        localDuration = data.duration
        localDurationReadable = data.duration.toComplexReadableTime()
        localCallStatus = data.getCallStatus()
        localNrState = data.nrState
    }

    override fun addDuration(duration: TimeDuration) {
        localDuration = TimeDuration.get(getDuration().millis + duration.millis)
        localDurationReadable = localDuration.toComplexReadableTime()
        // Lets the base class record this change after the duration grows, e.g. 60000 ms plus
        // 30000 ms stored as 90000.
        refreshUpdateInfo()
    }

    object Field {
        const val COVERAGE = "coverage"
        /**
         * The millisecond value uses the key duration_millis, while the plain duration key belongs
         * to the readable text.
         */
        const val DURATION = "duration_millis"
        const val DURATION_READABLE = "duration"
        const val CALL_STATUS = "call_status"
        const val NR_STATE = "nr_state"
    }

}
