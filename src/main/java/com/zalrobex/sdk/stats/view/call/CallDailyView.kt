/*
 * Loads call stats off the main thread and groups them into dated sections for DailySummaryView.
 * getData asks aggregationGlobal for the interval containing the date and reads the stats inside
 * it from the repository. It buckets each stat by the date aggregationSection derives from it,
 * sorts sections and items newest first, and then calls back on the UI thread. getAdapter wraps
 * the result in a CallStatAdapter.
 */
package com.zalrobex.sdk.stats.view.call

import android.content.Context

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class CallDailyView(context: Context)
    : DailySummaryView<SectionItem<WeplanDate, CallStat>, CallStatAdapter>(context) {

    /**
     * The repository is looked up lazily, so the first access happens inside getData's background
     * block.
     */
    private val repository: CallStatsRepository<CallStat> by lazy {
        context.getRepositoryStatsProvider().callStatsRepository
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, CallStat>>) -> Unit) {

        doAsync {
            val interval = aggregationGlobal.getInterval(date)

            //Filter by interval
            val dataList = repository.getData(interval.startDateTime, interval.endDateTime)

            //Group by section key
            val sections: Map<Long, List<CallStat>> =
                    dataList.groupBy {
                        // Stats whose dates parse to the same instant share one section, and that
                        // instant's millis becomes the header.
                        aggregationSection.parseDate(it.date).millis
                    }

            //Convert to SectionItem<WeplanDate, CallStat>
            //Sort by date and section items
            val sectionDataList: List<SectionCall> = sections.map {
                SectionCall(
                        sectionHeader = WeplanDate(it.key),
                        sectionItems = it.value.sortedByDescending { item -> item.date.millis }
                )
            }.sortedByDescending { it.sectionHeader.millis }

            // The callback runs on the UI thread rather than the worker thread. When the interval
            // holds no stats, it receives an empty list.
            uiThread {
                callback(sectionDataList)
            }
        }
    }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, CallStat>>): CallStatAdapter {
        return CallStatAdapter(aggregationSection, dataList)
    }

    private class SectionCall(override val sectionHeader: WeplanDate, override val sectionItems: List<CallStat>)
        : SectionItem<WeplanDate, CallStat>
}
