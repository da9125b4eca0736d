/*
 * Plugs the indoor/outdoor screen into BaseStatsActivity by supplying its title resource and an
 * IndoorDailyView, which loads indoor sections and builds their IndoorStatAdapter.
 */
package com.zalrobex.sdk.stats.view.indoor

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class IndoorActivity : BaseStatsActivity<SectionItem<WeplanDate, IndoorStat>, IndoorStatAdapter>() {

    override fun getTitleResource() = R.string.stat_indoor_outdoor

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, IndoorStat>, IndoorStatAdapter> {
        return IndoorDailyView(this)
    }

}
