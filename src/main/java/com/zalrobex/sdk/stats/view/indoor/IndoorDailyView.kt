/*
 * Loads indoor statistics for a period on a background thread, groups them into dated sections and
 * hands them to the UI thread. getData takes the whole period from aggregationGlobal and the
 * bucket size from aggregationSection. getAdapter then wraps the resulting list in an
 * IndoorStatAdapter.
 */
package com.zalrobex.sdk.stats.view.indoor

import android.content.Context
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class IndoorDailyView(context: Context) :
    DailySummaryView<SectionItem<WeplanDate, IndoorStat>, IndoorStatAdapter>(context) {

    /**
     * The repository is resolved on first use, which happens inside the background block of
     * getData.
     */
    private val repository by lazy {
        context.getRepositoryStatsProvider().indoorStatsRepository
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, IndoorStat>>
    ): IndoorStatAdapter {
        return IndoorStatAdapter(aggregationSection, dataList)
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, IndoorStat>>) -> Unit
    ) {

        doAsync {
            val interval = aggregationGlobal.getInterval(date)
            val data = repository.getData(interval.startDateTime, interval.endDateTime)
            val map = mutableMapOf<Long, MutableList<IndoorStat>>()

            for (stat in data) {
                // This section key shadows the date parameter. Stats whose keys share the same
                // millis land in one list, so two stats both keyed at 1000 form a single section.
                val date = aggregationSection.parseDate(stat.date)
                val list = map.getOrPut(date.millis ){ mutableListOf() }
                list.add(stat)
            }

            // Rows within each section and the sections themselves are both ordered newest first.
            // If the repository returns no data, the result is an empty list.
            val list = map.map {
                SectionIndoor(
                    WeplanDate(it.key),
                    it.value.sortedByDescending { it.date.millis }
                )
            }.sortedByDescending {
                it.sectionHeader.millis
            }

            // The callback runs on the UI thread so that it can touch views.
            uiThread {
                callback(list)
            }

        }
    }

    /**
     * Every section built here has a non-null header, the key its stats were grouped under.
     */
    private class SectionIndoor(
        sectionHeader: WeplanDate,
        data: List<IndoorStat>
    ) : SectionItem<WeplanDate, IndoorStat> {
        override val sectionHeader = sectionHeader
        override val sectionItems = data
    }
}
