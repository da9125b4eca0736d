/*
 * Global data usage stats screen. It gives the generic base activity its title string and a daily
 * summary view, whose list pairs network-summary headers with cell-summary rows.
 */
package com.zalrobex.sdk.stats.view.data

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView

class GlobalDataUsageStatActivity : BaseStatsActivity<SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>, GlobalDataUsageStatAdapter>() {

    override fun getTitleResource() = R.string.stat_global_data_usage

    override fun createDailySummaryView(): DailySummaryView<SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>, GlobalDataUsageStatAdapter> = GlobalDataUsageDailyView(this)
}
