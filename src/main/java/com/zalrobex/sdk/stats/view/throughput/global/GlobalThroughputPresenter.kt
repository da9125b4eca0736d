/*
 * Loads global throughput stats for about the last week and groups them into dated sections for a
 * StatsView. The public loadData marks the view as loading and fixes the window. The private
 * overload queries the repository in the background and returns the sections, with the
 * aggregation, on the UI thread.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import java.util.concurrent.Future

class GlobalThroughputPresenter(
    private val view: StatsView<WeplanDate, GlobalThroughputStat>,
    private val throughputRepository: GlobalThroughputStatRepository<GlobalThroughputStat>) {

    fun loadData(aggregation: Aggregation) {
        view.startLoading()
        val end = WeplanDateUtils.now()
        // The window starts at the start of the day seven days back, so it spans today's partial
        // day plus seven earlier days.
        val start = end.minusDays(7).withTimeAtStartOfDay()
        loadData(aggregation, start, end)
    }

    private fun loadData(aggregation: Aggregation, startDate: WeplanDate,
                          endDate: WeplanDate): Future<Unit> = doAsync {

        // Sorting newest first before groupBy keeps that order both across sections and within
        // each one. For example, stats that parseDate maps to the same instant share one section
        // headed by that instant.
        val throughputStats = throughputRepository
            .getData(startDate, endDate)
            .sortedByDescending { it.getDate().millis }
            .groupBy { aggregation.parseDate(it.getDate()).millis }
            .map { (millis: Long, stats: List<GlobalThroughputStat>) ->
                Section(WeplanDate(millis), stats)
            }

        uiThread {
            view.onDataLoaded(aggregation, throughputStats)
        }
    }

    private class Section(override val sectionHeader: WeplanDate,
                          override val sectionItems: List<GlobalThroughputStat>) : SectionItem<WeplanDate, GlobalThroughputStat>
}
