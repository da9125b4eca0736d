/*
 * Builds a speed test summary for one date. On a background thread it loads the stats for the
 * global aggregation interval containing the date and keeps only those the caller's filter
 * accepts. It then groups them into date sections and turns each stat into scatter-chart points.
 * Back on the UI thread it adds the chart to the top container and hands the sections to the
 * callback, and getAdapter later wraps those sections in a SpeedTestAdapter.
 */
package com.zalrobex.sdk.stats.view.throughput.speedtest

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.throughput.ThroughputEntry
import com.zalrobex.sdk.stats.view.throughput.ThroughputScatterChart
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

internal class SpeedTestDailyView(
    context: Context,
    private val getCurrentFilter: (SpeedTestStat) -> Boolean) : DailySummaryView(context) {

    /**
     * Resolved on first use, which happens inside the doAsync block of getData, so the provider
     * lookup runs off the UI thread.
     */
    private val repository: SpeedTestStatRepository<SpeedTestStat> by lazy { context.getRepositoryStatsProvider().getSpeedTestStatsRepository() }

    override fun getData(aggregationGlobal: Aggregation,
                         aggregationSection: Aggregation,
                         date: WeplanDate,
                         callback: (List<SectionItem<WeplanDate, SpeedTestStat>>) -> Unit) {
        doAsync {

            val currentInterval = aggregationGlobal.getInterval(date)
            val list = repository.getData(currentInterval.startDateTime, currentInterval.endDateTime)
                .filter(getCurrentFilter)

            // The key is the millis of the date normalized by aggregationSection.parseDate, so
            // stats falling in the same section share one key; both the sections and the stats
            // within each are ordered newest first.
            val dataList = list.groupBy { aggregationSection.parseDate(it.date).millis }
                .map { SectionSpeedTest(
                    WeplanDate(it.key),
                    it.value.sortedByDescending { it.date.millis }
                )}
                .sortedByDescending { it.sectionHeader.millis }

            // Each stat yields one point per non-null throughput: a stat with both values gives a
            // download and an upload point, and one with neither gives none.
            val data = list.mapNotNull {
                val entries = mutableListOf<ThroughputEntry>()
                if (it.downloadThroughput != null) entries.add(it.toThroughputEntry(ThroughputType.Download))
                if (it.uploadThroughput != null) entries.add(it.toThroughputEntry(ThroughputType.Upload))
                entries
            }.flatten()

            uiThread {
                ThroughputScatterChart(context).apply {
                    setData(data)
                }.run(topContainer::addView)

                // Runs on the UI thread after the chart has been attached, so the caller receives
                // the sections once the chart is in place.
                callback(dataList)
            }
        }
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, SpeedTestStat>>
    ): SpeedTestAdapter {
        return SpeedTestAdapter(aggregationSection, dataList)
    }

    private fun SpeedTestStat.toThroughputEntry(throughputType: ThroughputType) = object : ThroughputEntry {
        override val type: ThroughputType
            get() = throughputType
        override val connection: ConnectionStat
            get() = this@toThroughputEntry.connection
        override val date: WeplanDate
            get() = this@toThroughputEntry.date
        // Read from the stat each time it is accessed; Unknown and a missing value both give 0f.
        override val throughput: Float
            get() = when (throughputType) {
                ThroughputType.Unknown -> 0f
                ThroughputType.Download -> this@toThroughputEntry.downloadThroughput?.toFloat() ?: 0f
                ThroughputType.Upload -> this@toThroughputEntry.uploadThroughput?.toFloat() ?: 0f
            }

    }

    private class SectionSpeedTest(
        override val sectionHeader: WeplanDate,
        override val sectionItems: List<SpeedTestStat>
    ) : SectionItem<WeplanDate, SpeedTestStat>
}
