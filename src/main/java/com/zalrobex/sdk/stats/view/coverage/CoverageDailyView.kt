/*
 * Loads coverage-time stats for the global aggregation's interval off the UI thread and drops
 * those the caller's filter rejects. It groups the rest into sections keyed by period start,
 * newest section first, and sorts each section's stats by CoverageValueComparator. getData returns
 * the sections through its callback on the UI thread, and getAdapter wraps a section list in a
 * CoverageTimeAdapter.
 */
package com.zalrobex.sdk.stats.view.coverage

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

internal class CoverageDailyView(context: Context, private val filter: (CoverageTimeStat) -> Boolean) : DailySummaryView<SectionItem<WeplanDate, CoverageTimeStat>, CoverageTimeAdapter>(context) {

    /**
     * Resolved on the first getData call, so the provider lookup runs inside the background block.
     */
    private val coverageRepo: CoverageTimeStatRepository<CoverageTimeStat> by lazy { context.getRepositoryStatsProvider().getCoverageTimeStatRepository() }

    override fun getSummaryLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun getData(aggregationGlobal: Aggregation, aggregationSection: Aggregation, date: WeplanDate, callback: (List<SectionItem<WeplanDate, CoverageTimeStat>>) -> Unit) {
        doAsync {
            val interval = aggregationGlobal.getInterval(date)
            // Filtering comes before grouping, and a section is only created when a stat is added
            // to it, so no empty section ever appears.
            val data = coverageRepo.getData(interval.startDateTime, interval.endDateTime).filter(filter)
            // Group the stats by the start of their section period
            val map = LinkedHashMap<Long, MutableList<CoverageTimeStat>>()
            data.forEach {
                val dateKey = aggregationSection.parseDate(it.date).millis
                map.getOrPut(dateKey) { mutableListOf<CoverageTimeStat>() }.add(it)
            }
            // The map's insertion order is discarded here: the sort below orders sections by
            // header millis, so a later period comes before an earlier one.
            val sectionedData = map.entries.map {
                SectionCoverage(
                    WeplanDate(it.key),
                    it.value.sortedWith(CoverageValueComparator())
                )
            }
                .sortedByDescending { it.sectionHeader.millis }
            // The result is built in the background, and the callback is invoked only on the UI
            // thread.
            uiThread {
                callback(sectionedData)
            }
        }
    }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, CoverageTimeStat>>): CoverageTimeAdapter {
        return CoverageTimeAdapter(aggregationSection, dataList)
    }

    private class SectionCoverage(override val sectionHeader: WeplanDate,
        override val sectionItems: List<CoverageTimeStat>) : SectionItem<WeplanDate, CoverageTimeStat>
}
