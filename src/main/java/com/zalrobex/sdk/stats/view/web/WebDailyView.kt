/*
 * Loads web usage stats for one period, keeps those accepted by the webFilter predicate supplied
 * by the caller, and turns them into dated sections for a daily summary list. getData reads the
 * repository inside doAsync and hands the finished list to the callback inside uiThread.
 * getAdapter wraps such a list in a WebStatAdapter, and the repository is looked up from the
 * context only on first use.
 */
package com.zalrobex.sdk.stats.view.web

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class WebDailyView(
    context: Context,
    private val webFilter: (WebStat) -> Boolean
) : DailySummaryView<SectionItem<WeplanDate, WebStatInfo>, WebStatAdapter>(context) {

    /**
     * Resolved on first access, which happens inside the doAsync block of getData.
     */
    private val repository: WebStatsRepository<WebStatInfo> by lazy {
        context.getRepositoryStatsProvider().webStatsRepository
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, WebStatInfo>>) -> Unit
    ) {
        doAsync {
            // The global aggregation picks the whole period to query, while aggregationSection
            // only decides how the stats are bucketed into sections.
            val interval = aggregationGlobal.getInterval(date)

            // Groups the filtered stats by section date, newest sections and items first
            val list = repository
                .getData(interval.startDateTime, interval.endDateTime)
                .filter(webFilter)
                .groupBy { aggregationSection.parseDate(it.date).millis }
                .map { SectionWeb(WeplanDate(it.key), it.value.sortedByDescending { item -> item.date.millis }) }
                .sortedByDescending { it.sectionHeader.millis }

            // When no stat passes the filter, the callback still runs, with an empty list.
            uiThread {
                callback(list)
            }
        }
    }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, WebStatInfo>>): WebStatAdapter {
        return WebStatAdapter(aggregationSection, dataList)
    }

    private class SectionWeb(
        override val sectionHeader: WeplanDate,
        override val sectionItems: List<WebStatInfo>
    ) : SectionItem<WeplanDate, WebStatInfo>

}
