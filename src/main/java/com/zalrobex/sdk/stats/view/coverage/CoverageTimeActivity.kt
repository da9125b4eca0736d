/*
 * Coverage-time stats screen that adds four call-state checkboxes to the top container and filters
 * the daily view by them. The filter lambda is passed to CoverageDailyView and reads the
 * checkboxes each time it runs, not when it is created. Any toggle calls refreshData, so the same
 * lambda then sees the new selection. The lazy checkbox lookups can only find their views after
 * addCallStateFilter has inflated the selector layout during onCreate.
 */
package com.zalrobex.sdk.stats.view.coverage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

internal class CoverageTimeActivity : BaseStatsActivity<SectionItem<WeplanDate, CoverageTimeStat>, CoverageTimeAdapter>() {

    /**
     * Lazy because these views do not exist until call_state_selector_view is inflated in
     * addCallStateFilter.
     */
    private val checkboxCallStateUnknown: CheckBox by lazy { findViewById<CheckBox>(R.id.callStateUnknownCheckbox) }
    private val checkboxCallStateIdle: CheckBox by lazy { findViewById<CheckBox>(R.id.callStateIdleCheckbox) }
    private val checkboxCallStateRinging: CheckBox by lazy { findViewById<CheckBox>(R.id.callStateRingingCheckbox) }
    private val checkboxCallStateOffhook: CheckBox by lazy { findViewById<CheckBox>(R.id.callStateOffhookCheckbox) }

    // Keeps only the stats whose call state is checked
    val callStateFilter: (CoverageTimeStat) -> Boolean = {
        when (it.callStatus) {
            // CoverageDailyView.getData calls this inside its doAsync block, so each checkbox
            // state is read when a query runs.
            CallStatusStat.Unknown -> checkboxCallStateUnknown.isChecked
            CallStatusStat.Idle -> checkboxCallStateIdle.isChecked
            CallStatusStat.Ringing -> checkboxCallStateRinging.isChecked
            CallStatusStat.Offhook -> checkboxCallStateOffhook.isChecked
        }
    }

    override fun getTitleResource() = R.string.stat_coverage_time

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, CoverageTimeStat>, CoverageTimeAdapter> {
        // The lambda itself is passed, not a copy of the current checkbox states.
        return CoverageDailyView(this, callStateFilter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addCallStateFilter()
    }

    private fun addCallStateFilter() {
        (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.call_state_selector_view, getTopContainer(), true)
        // One shared listener: toggling any of the four boxes reloads the data with the updated
        // filter.
        val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
            refreshData()
        }
        // This is the first access to each lazy checkbox, so it must come after the inflate call
        // above.
        checkboxCallStateUnknown.setOnCheckedChangeListener(listener)
        checkboxCallStateIdle.setOnCheckedChangeListener(listener)
        checkboxCallStateRinging.setOnCheckedChangeListener(listener)
        checkboxCallStateOffhook.setOnCheckedChangeListener(listener)
    }
}
