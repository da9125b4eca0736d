/*
 * Adds a shared filter panel to throughput stats screens: seven checkboxes for network technology
 * and direction, inflated into the base activity's top container, decide which throughput stats
 * are kept. Subclasses apply throughputFilter to their stats, and every checkbox toggle calls
 * refreshData so the current choice takes effect. The panel must be inflated in onCreate before
 * any checkbox property is first read, because each one is looked up lazily by view id and cached.
 */
package com.zalrobex.sdk.stats.view.throughput

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.sdk.stats.view.BaseStatsActivity

abstract class BaseThroughputActivity<DATA, ADAPTER: RecyclerView.Adapter<*>> : BaseStatsActivity<DATA, ADAPTER>() {

    /**
     * Lazy so the lookup runs only after addCoverageFilter has inflated the panel; reading it
     * earlier would look up a view that does not exist yet.
     */
    private val checkbox2G: CheckBox by lazy { findViewById(R.id.coverage2gCheckbox) }
    private val checkbox3G: CheckBox by lazy { findViewById(R.id.coverage3gCheckbox) }
    private val checkbox4G: CheckBox by lazy { findViewById(R.id.coverage4gCheckbox) }
    private val checkbox5G: CheckBox by lazy { findViewById(R.id.coverage5gCheckbox) }

    private val checkboxWifi: CheckBox by lazy { findViewById(R.id.coverageWifiCheckbox) }

    private val checkboxDownload: CheckBox by lazy { findViewById(R.id.downloadCheckbox) }
    private val checkboxUpload: CheckBox by lazy { findViewById(R.id.uploadCheckbox) }

    // Keeps a stat only when both its connection/coverage and its type are checked
    val throughputFilter: (ThroughputStat) -> Boolean = {
        val connectionFilter = when (it.connection) {
            ConnectionStat.WIFI -> checkboxWifi.isChecked
            else -> when (it.coverage) {
                CoverageStat.COVERAGE_2G -> checkbox2G.isChecked
                CoverageStat.COVERAGE_3G -> checkbox3G.isChecked
                CoverageStat.COVERAGE_4G -> checkbox4G.isChecked
                CoverageStat.COVERAGE_5G -> checkbox5G.isChecked
                else -> false
            }
        }

        val typeFilter = when (it.type) {
            // Stats of unknown direction are dropped whatever the boxes say.
            ThroughputType.Unknown -> false
            ThroughputType.Download -> checkboxDownload.isChecked
            ThroughputType.Upload -> checkboxUpload.isChecked
        }

        connectionFilter && typeFilter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which is expected to set up topContainer, the view the panel
        // is inflated into.
        addCoverageFilter()
    }

    private fun addCoverageFilter() {
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The true flag attaches the panel to topContainer at once, so the lazy checkbox lookups
        // below find it.
        layoutInflater.inflate(
            R.layout.coverage_checkbox_selector_layout,
            topContainer as ViewGroup,
            true
        )

        // One listener ignores which box changed and refreshes everything, because the filter
        // reads all boxes each time it runs.
        val listener = CompoundButton.OnCheckedChangeListener { _, _ -> refreshData() }
        checkbox2G.setOnCheckedChangeListener(listener)
        checkbox3G.setOnCheckedChangeListener(listener)
        checkbox4G.setOnCheckedChangeListener(listener)
        checkbox5G.setOnCheckedChangeListener(listener)
        checkboxWifi.setOnCheckedChangeListener(listener)
        checkboxDownload.setOnCheckedChangeListener(listener)
        checkboxUpload.setOnCheckedChangeListener(listener)
    }
}
