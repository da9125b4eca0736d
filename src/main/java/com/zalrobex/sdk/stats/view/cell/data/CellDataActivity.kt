/*
 * Screen for cell data statistics that reuses CellStatsActivity and supplies a title and a daily
 * summary view for date-sectioned CellDataStat items.
 */
package com.zalrobex.sdk.stats.view.cell.data

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.cell.CellStatsActivity
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class CellDataActivity : CellStatsActivity<SectionItem<WeplanDate, CellDataStat>, CellDataStatAdapter>() {
    override fun getTitleResource(): Int = R.string.stat_cell_data

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, CellDataStat>, CellDataStatAdapter> {
        // Hands the base class's current signal-strength and cell-type filters to the new view.
        return CellDataDailyView(this, currentSignalStrengthFilter, cellTypeFilter)
    }
}
