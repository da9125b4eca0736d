/*
 * Loads network cell stats for one period in the background, keeps those that pass the signal and
 * cell type filters, and groups them into dated sections for a list. The repository comes from the
 * context's stats provider on first use. When loading finishes, control returns to the UI thread.
 * There a scatter chart of the filtered stats is added above the list, and the sections go to the
 * callback, which getAdapter then wraps in a NetworkCellStatAdapter.
 */
package com.zalrobex.sdk.stats.view.cell.snapshot

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.cell.filterByValidSignal
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.cell.NetworkCellStatScatter
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class NetworkCellDailyView(
    context: Context,
    private val getCurrentFilter: (CellSignalStat) -> Int,
    private val cellTypeFilter: (CellTypeStat) -> Boolean)
: DailySummaryView<SectionItem<WeplanDate, NetworkCellStat>, NetworkCellStatAdapter>(context) {

    private val repository: NetworkCellStatRepository<NetworkCellStat> by lazy {
        context.getRepositoryStatsProvider().networkCellStatsRepository
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, NetworkCellStat>>) -> Unit
    ) {
        // Reading and grouping run off the main thread; only the chart and the callback run inside
        // uiThread.
        doAsync {


            val interval = aggregationGlobal.getInterval(date)

            // Stats with a value for the current signal filter and an accepted cell type
            val rawData = repository.getData(interval.startDateTime, interval.endDateTime)
                .filterByValidSignal()
                .filter { getCurrentFilter(it.cellStat.signal) != Int.MAX_VALUE }
                .filter { cellTypeFilter(it.cellStat.type) }

            // Stats whose dates parseDate maps to the same millis share one section. Sections are
            // ordered newest first, and so are the stats inside each: if stats at 10:00 and 09:00
            // fall in one section, 10:00 is listed first.
            val dataList = rawData
                .groupBy { aggregationSection.parseDate(it.date).millis }
                .map {
                    SectionNetworkCell(WeplanDate(it.key), it.value.sortedByDescending { item -> item.date.millis })
                }
                .sortedByDescending { it.sectionHeader.millis }

            uiThread {
                // The chart gets the flat filtered list, not the sections, and is added to
                // topContainer here because Android views may only be changed on the UI thread.
                initGraph(rawData)
                callback(dataList)
            }
        }

    }

    private fun initGraph(dataList: List<NetworkCellStat>) {
        NetworkCellStatScatter(context).apply {
            this.setCurrentFilter(getCurrentFilter)
            this.setData(dataList)
        }.also(topContainer::addView)
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, NetworkCellStat>>
    ) = NetworkCellStatAdapter(aggregationSection, dataList)

    private class SectionNetworkCell(override val sectionHeader: WeplanDate,
                                     override val sectionItems: List<NetworkCellStat>): SectionItem<WeplanDate, NetworkCellStat>
}
