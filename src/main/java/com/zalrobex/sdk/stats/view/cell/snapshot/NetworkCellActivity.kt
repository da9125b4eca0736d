/*
 * Shows the cell snapshot statistics screen. It supplies the title string and builds a
 * NetworkCellDailyView that receives the activity's signal strength and cell type filters.
 */
package com.zalrobex.sdk.stats.view.cell.snapshot

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.cell.CellStatsActivity
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class NetworkCellActivity:
    CellStatsActivity<SectionItem<WeplanDate, NetworkCellStat>, NetworkCellStatAdapter>() {

    override fun getTitleResource(): Int = R.string.stat_cell_snapshot

    /**
     * Each call builds a new view and passes the activity itself as its Android context.
     */
    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, NetworkCellStat>, NetworkCellStatAdapter> {
        return NetworkCellDailyView(
            this,
            getCurrentSignalStrengthFilter(),
            getCellTypeFilter()
        )
    }

}
