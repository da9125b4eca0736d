/*
 * Fetches ping stats for the global interval on a background thread and groups them into date
 * sections. It then switches to the UI thread to add a candle chart of the raw pings to
 * topContainer and passes the sections to the callback. The charted metric is fixed when the view
 * is constructed. getAdapter wraps the sections in a PingStatAdapter.
 */
package com.zalrobex.sdk.stats.view.ping

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class PingDailyView(context: Context, private val currentStatType: PingStatCandleChart.Stat) :
    DailySummaryView<SectionItem<WeplanDate, PingStat>, PingStatAdapter>(context) {

    private class SectionPing(override val sectionHeader: WeplanDate,
                              override val sectionItems: List<PingStat>) : SectionItem<WeplanDate, PingStat>

    override fun getData(aggregationGlobal: Aggregation,
                         aggregationSection: Aggregation,
                         date: WeplanDate,
                         callback: (List<SectionItem<WeplanDate, PingStat>>) -> Unit) {
        doAsync {
            // The global aggregation sets which time span is fetched. The section aggregation only
            // decides how that span is split into sections.
            val interval = aggregationGlobal.getInterval(date)
            val data = repository.getData(interval.startDateTime, interval.endDateTime)

            // Group pings by section date, newest first in both sections and items
            val dataList = data
                .groupBy { aggregationSection.parseDate(it.date).millis }
                .map { SectionPing(WeplanDate(it.key), it.value.sortedByDescending { ping -> ping.date.millis }) }
                .sortedByDescending { it.sectionHeader.millis }

            // The chart and the callback both touch views, so they run here and not on the
            // background thread. The chart gets the ungrouped list.
            uiThread {
                initGraph(data)
                callback(dataList)
            }
        }
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, PingStat>>): PingStatAdapter {
        return PingStatAdapter(aggregationSection, dataList)
    }

    private fun initGraph(dataList: List<PingStat>) {
        val candleChart = PingStatCandleChart(context)
        candleChart.setData(dataList, currentStatType)
        topContainer.addView(candleChart)
    }

    /**
     * First resolved inside doAsync, when getData runs for the first time.
     */
    private val repository: PingStatsRepository<PingStat> by lazy { context.getRepositoryStatsProvider().pingStatsRepository }
}
