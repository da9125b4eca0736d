/*
 * Wraps one raw, ungrouped coverage record and exposes its private constructor fields through
 * CoverageReadable. Only dayInMillis is computed: it truncates hourMillis to the start of its day,
 * so records from the same date share one key.
 */
package com.zalrobex.mycoverage.domain.coverage.model.coverage

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

/*
Raw and not grouped
 */
data class Coverage(private val id: Long? = null,
                    private val coverage: CoverageStat,
                    private val connection: ConnectionStat,
                    private val duration: Long,
                    private val hourMillis: Long) : CoverageReadable {

    override val iD: Long?
        get() = id

    override val coverageType: CoverageStat
        get() = coverage

    /**
     * Returns hourMillis as stored, without truncating it to the day.
     */
    override val datetimeInMillis: Long
        get() = hourMillis

    override val dayInMillis: Long
        get() {
            // Reseteamos la hora para agrupar por fecha bien
            return WeplanDate(hourMillis).toLocalDate().withTimeAtStartOfDay().millis
        }

    override val connectionStat: ConnectionStat
        get() = connection

    override val totalDuration: Long
        get() = duration

}
