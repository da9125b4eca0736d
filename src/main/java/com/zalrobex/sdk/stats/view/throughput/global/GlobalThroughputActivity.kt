/*
 * Plugs the global throughput screen into the shared throughput activity base. It supplies the
 * title string and a daily summary view built from this activity and the inherited
 * throughputFilter.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.throughput.BaseThroughputActivity
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class GlobalThroughputActivity :
    BaseThroughputActivity<SectionItem<WeplanDate, GlobalThroughputViewStat>, GlobalThroughputAdapter>() {
    override fun getTitleResource(): Int {
        return R.string.stat_global_throughput
    }

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, GlobalThroughputViewStat>, GlobalThroughputAdapter> {
        return GlobalThroughputDailyView(this, throughputFilter)
    }

}
