/*
 * Loads video statistics for the period chosen by the global aggregation, groups them into
 * sections by the section aggregation, and gives the sections to the daily summary base view with
 * a VideoStatAdapter. Loading runs inside doAsync and the callback is invoked inside uiThread, so
 * callers get the result back on the UI thread.
 */
package com.zalrobex.sdk.stats.view.video

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

/**
 * Video Daily View
 */
internal class VideoDailyView(context: Context) : DailySummaryView<SectionItem<WeplanDate, VideoStat>, VideoStatAdapter>(context) {

    internal val repository: VideoStatsRepository<VideoStat> by lazy { getRepositoryStatsProvider(context).videoStatsRepository }

    override fun getData(aggregationGlobal: Aggregation, aggregationSection: Aggregation, date: WeplanDate, callback: (List<SectionItem<WeplanDate, VideoStat>>) -> Unit) {
        doAsync {
            // The global aggregation decides which start and end date-times around date are
            // queried.
            val interval = aggregationGlobal.getInterval(date)
            val data = repository.getData(interval.startDateTime, interval.endDateTime)
            val section = mutableMapOf<Long, MutableList<VideoStat>>()
            data.forEach {
                // Entries whose dates map to the same millis under aggregationSection share one
                // section; that key becomes the section header date.
                val key = aggregationSection.parseDate(it.date).millis
                // Creates the list on a key's first entry, then keeps appending to that same list.
                section[key] = (section[key] ?: mutableListOf()).apply { add(it) }
            }
            // Sections, and the videos inside each, are ordered newest first; with no data the
            // callback receives an empty list.
            val result =
                    section.map {
                        SectionVideo(
                                sectionHeader = WeplanDate(it.key),
                                sectionItems = it.value.sortedByDescending { videoStat -> videoStat.date.millis })
                    }.sortedByDescending { it.sectionHeader.millis }
            uiThread {
                callback(result)
            }
        }
    }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, VideoStat>>) =
        VideoStatAdapter(aggregationSection, dataList)

    private class SectionVideo(override val sectionHeader: WeplanDate,
                       override val sectionItems: List<VideoStat>) : SectionItem<WeplanDate, VideoStat>
}
