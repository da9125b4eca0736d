/*
 * Holds one day's black-point count and locality as a DailySection row, with its day label built
 * from a millisecond timestamp.
 */
package com.zalrobex.mycoverage.ui.coverage.history.model

import com.zalrobex.mycoverage.commons.extensions.getDayFormatted
import com.zalrobex.mycoverage.ui.coverage.history.adapter.DailySection
import com.zalrobex.utils.date.WeplanDate

data class BlackPointDetail(
    var blackPointsCount: Int,
    private val dayInMillis: Long,
    val locality: String
) : DailySection {

    /**
     * Recomputed from dayInMillis on every read.
     */
    override val day: String
        get() = WeplanDate(dayInMillis).getDayFormatted()
}
