/*
 * Speed test statistics screen that lets the user filter results by network type. On creation it
 * inflates a row of coverage checkboxes into the base activity's top container. It also gives the
 * base class a daily view built with throughputFilter. Toggling any of the 2G, 3G, 4G, 5G or Wi-Fi
 * boxes calls refreshData(), and the filter reads the boxes' current states each time it runs. The
 * download and upload boxes are hidden.
 */
package com.zalrobex.sdk.stats.view.throughput.speedtest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class SpeedTestActivity: BaseStatsActivity<SectionItem<WeplanDate, SpeedTestStat>, SpeedTestAdapter>() {

    /**
     * These are lazy so each view is looked up only after addCoverageFilter has inflated the
     * checkbox layout; reading them earlier would find no view.
     */
    private val checkbox2G by lazy { findViewById<CheckBox>(R.id.coverage2gCheckbox) }
    private val checkbox3G by lazy { findViewById<CheckBox>(R.id.coverage3gCheckbox) }
    private val checkbox4G by lazy { findViewById<CheckBox>(R.id.coverage4gCheckbox) }
    private val checkbox5G by lazy { findViewById<CheckBox>(R.id.coverage5gCheckbox) }
    private val checkboxWifi by lazy { findViewById<CheckBox>(R.id.coverageWifiCheckbox) }
    private val checkboxDownload by lazy { findViewById<CheckBox>(R.id.downloadCheckbox) }
    private val checkboxUpload by lazy { findViewById<CheckBox>(R.id.uploadCheckbox) }

    /**
     * A Wi-Fi result is kept only when the Wi-Fi box is checked, whatever its coverage. Any other
     * connection is kept by the box for its coverage, and a coverage outside 2G to 5G is always
     * dropped. For example, a mobile 4G result with only Wi-Fi checked is dropped.
     */
    val throughputFilter: (SpeedTestStat) -> Boolean = {
        when (it.getConnection()) {
            ConnectionStat.WIFI -> checkboxWifi.isChecked
            else -> {
                when (it.getCoverage()) {
                    CoverageStat.COVERAGE_2G -> checkbox2G.isChecked
                    CoverageStat.COVERAGE_3G -> checkbox3G.isChecked
                    CoverageStat.COVERAGE_4G -> checkbox4G.isChecked
                    CoverageStat.COVERAGE_5G -> checkbox5G.isChecked
                    else -> false
                }
            }
        }
    }

    override fun getTitleResource(): Int = R.string.stat_global_throughput

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, SpeedTestStat>, SpeedTestAdapter> {
        return SpeedTestDailyView(this, throughputFilter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addCoverageFilter()
    }

    private fun addCoverageFilter() {
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // attachToRoot is true, so the checkboxes become children of the top container and
        // findViewById can reach them below.
        inflater.inflate(R.layout.coverage_checkbox_selector_layout, getTopContainer(), true)

        val onCheckboxStateChanged: (CompoundButton, Boolean) -> Unit = { _, _ -> refreshData() }

        checkbox2G.setOnCheckedChangeListener(onCheckboxStateChanged)
        checkbox3G.setOnCheckedChangeListener(onCheckboxStateChanged)
        checkbox4G.setOnCheckedChangeListener(onCheckboxStateChanged)
        checkbox5G.setOnCheckedChangeListener(onCheckboxStateChanged)
        checkboxWifi.setOnCheckedChangeListener(onCheckboxStateChanged)
        checkboxDownload.visibility = View.GONE
        checkboxUpload.visibility = View.GONE
    }
}
