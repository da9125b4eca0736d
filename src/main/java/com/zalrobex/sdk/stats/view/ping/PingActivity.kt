/*
 * Shows ping statistics with a spinner that picks whether the daily summary charts latency or
 * jitter. onCreate inflates the selector layout into topContainer and only then touches the lazy
 * spinner, so findViewById can find the spinner and it gets its adapter and listener. Picking an
 * item calls refreshData. createDailySummaryView reads the current selection, so each summary it
 * builds is tied to the metric chosen at that moment.
 */
package com.zalrobex.sdk.stats.view.ping

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class PingActivity : BaseStatsActivity<SectionItem<WeplanDate, PingStat>, PingStatAdapter>() {

    private enum class PingTypes(val chartStat: PingStatCandleChart.Stat,
                                 val readableName: String) {
        LATENCY(PingStatCandleChart.Stat.LATENCY, "Latency"),
        JITTER(PingStatCandleChart.Stat.JITTER, "Jitter");

        companion object {
            /**
             * The spinner's labels are built from this list, so a spinner position maps straight
             * back to an entry here: 0 is LATENCY and 1 is JITTER.
             */
            val spinnerValues = listOf(LATENCY, JITTER)
        }
    }

    /**
     * Lazy, so it must not be read before R.layout.ping_selector_view has been inflated, or
     * findViewById finds no spinner.
     */
    private val spinner: AppCompatSpinner by lazy {
        findViewById<AppCompatSpinner>(R.id.pingSpinner).apply {
            val spinnerAdapter = ArrayAdapter(
                context,
                R.layout.simple_spinner_end_item,
                PingTypes.spinnerValues.map { it.readableName })
            spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_end_item)
            adapter = spinnerAdapter

            // Reload the data whenever another ping metric is chosen
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    refreshData()
                }
            }
        }
    }

    /**
     * Works only because the adapter's labels and spinnerValues share one order. Selecting
     * "Jitter" at position 1 gives PingStatCandleChart.Stat.JITTER.
     */
    private val currentPingStatType: PingStatCandleChart.Stat
        get() = PingTypes.spinnerValues[spinner.selectedItemPosition].chartStat

    override val titleResource = R.string.stat_ping

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPingFilter()
    }

    private fun addPingFilter() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ping_selector_view, topContainer as ViewGroup, true)
        // Reading the property forces the lazy block to run right after inflation, so the adapter
        // and listener are set before the user can touch the spinner.
        spinner
    }

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, PingStat>, PingStatAdapter> = PingDailyView(
        this,
        currentPingStatType
    )
}
