/*
 * Call statistics screen. It gives BaseStatsActivity the call title and a CallDailyView, which
 * loads the call stats and groups them into dated sections.
 */
package com.zalrobex.sdk.stats.view.call

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class CallActivity : BaseStatsActivity<SectionItem<out WeplanDate, CallStat>, CallStatAdapter>() {

    override fun getTitleResource(): Int {
        return R.string.stat_call
    }

    /**
     * Each call builds a new CallDailyView bound to this activity.
     */
    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, CallStat>, CallStatAdapter> {
        return CallDailyView(this)
    }

}
