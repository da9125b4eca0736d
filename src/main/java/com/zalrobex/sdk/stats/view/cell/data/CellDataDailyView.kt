/*
 * Builds a daily summary of recorded cell data for a chosen date and shows it both as a bubble
 * graph and as a sectioned list. getData runs in the background: it reads records for the global
 * aggregation's interval from the repository, filters them, groups them into sections and then, on
 * the UI thread, adds the graph and hands the sections to the caller. The caller can then pass
 * these sections to getAdapter to build the list.
 */
package com.zalrobex.sdk.stats.view.cell.data

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.cell.filterByValidSignal
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.cell.NetworkCellStatBubble
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

/**
 * getCurrentFilter maps a signal to a value, and Int.MAX_VALUE marks a record to drop;
 * cellTypeFilter keeps a record only when it returns true.
 */
class CellDataDailyView(
    context: Context,
    private val getCurrentFilter: (CellSignalStat) -> Int,
    private val cellTypeFilter: (CellTypeStat) -> Boolean): DailySummaryView<CellDataStat>(context) {

    /**
     * Resolved on first use, which is inside the background block of getData.
     */
    private val repository: NetworkCellStatRepository<NetworkCellStat> by lazy {
        context.getRepositoryStatsProvider().networkCellStatsRepository
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, CellDataStat>>) -> Unit
    ) {
        doAsync {
            val aggregateInterval = aggregationGlobal.getInterval(date)
            // Filters run in this order: the valid-signal check, the signal filter, then the cell
            // type filter. An empty result still produces the graph and an empty section list.
            val dataListRaw =
                repository.getCellData(aggregateInterval.startDateTime, aggregateInterval.endDateTime)
                    .filterByValidSignal()
                    .filter { getCurrentFilter(it.cellStat.signal) != Int.MAX_VALUE }
                    .filter { cellTypeFilter(it.cellStat.type) }

            // Records whose dates fall into the same section-aggregation bucket share one section.
            // Items are ordered newest first by firstCellDate, and sections newest first by
            // header.
            val sectionData = dataListRaw.groupBy {
                aggregationSection.parseDate(it.date).millis
            }.map {
                SectionNetworkCell(
                    WeplanDate(it.key),
                    it.value.sortedByDescending { item -> item.firstCellDate.millis }
                )
            }.sortedByDescending { it.sectionHeader.millis }


            // The graph gets the whole filtered list, not the sections, and is created before the
            // callback runs.
            uiThread {
                initGraph(dataListRaw)

                callback(sectionData)
            }
        }
    }

    /**
     * Adds a new bubble view to topContainer each time it is called.
     */
    private fun initGraph(dataList: List<CellDataStat>) {
        NetworkCellStatBubble(context).apply {
            setCurrentFilter(getCurrentFilter)
            setData(dataList)
            topContainer.addView(this)
        }
    }

    fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, CellDataStat>>
    ): CellDataStatAdapter {
        return CellDataStatAdapter(aggregationSection, dataList)
    }

    /**
     * Plain holder that pairs one section date with its already sorted records.
     */
    private class SectionNetworkCell(
        private val date: WeplanDate,
        private val data: List<CellDataStat>): SectionItem<WeplanDate, CellDataStat> {

        override val sectionHeader: WeplanDate
            get() = date
        override val sectionItems: List<CellDataStat>
            get() = data

    }
}
