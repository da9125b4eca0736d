/*
 * Screen for per-app throughput stats. It supplies only a title resource and a daily summary view,
 * which it builds by passing itself and throughputFilter to AppThroughputDailyView.
 */
package com.zalrobex.sdk.stats.view.throughput.app

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.throughput.BaseThroughputActivity
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

internal class AppThroughputActivity :
    BaseThroughputActivity<SectionItem<WeplanDate, AppThroughputViewStat>, AppThroughputAdapter>() {

    override val titleResource: Int
        get() = R.string.stat_app_throughput

    override fun createDailySummaryView():
            DailySummaryView<SectionItem<WeplanDate, AppThroughputViewStat>, AppThroughputAdapter> {
        return AppThroughputDailyView(this, throughputFilter)
    }
}
