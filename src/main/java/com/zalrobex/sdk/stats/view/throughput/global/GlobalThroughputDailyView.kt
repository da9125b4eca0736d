/*
 * Loads global throughput stats for one interval, groups them into dated sections with app icons
 * for a list, and builds a scatter chart from the same stats. getData runs the repository query,
 * the predicate filter and the grouping on a background task. On the UI thread it hands the
 * sections to the callback first and then calls initGraph. initGraph converts the stats to chart
 * entries on another background task and adds the chart to topContainer on the UI thread.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.core.content.ContextCompat

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.throughput.ThroughputScatterChart
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

import java.util.concurrent.Future

/**
 * getCurrentFilter is applied to every stat before grouping, so the list and the chart show the
 * same subset.
 */
internal class GlobalThroughputDailyView(
    context: Context,
    private val getCurrentFilter: (ThroughputStat) -> Boolean
) : DailySummaryView(context) {

    /**
     * Resolved on first icon lookup, which happens inside getData's background task.
     */
    private val packageManager: PackageManager by lazy {
        context.packageManager
    }

    private val repository: GlobalThroughputStatRepository<GlobalThroughputStat> by lazy {
        context.getRepositoryStatsProvider().getGlobalThroughputStatRepository()
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, GlobalThroughputViewStat>>) -> Unit
    ) {
        doAsync {
            // The global aggregation turns date into an interval, and its start and end bounds
            // limit the repository query.
            val interval = aggregationGlobal.getInterval(date)
            val fullData = repository.getData(interval.startDateTime, interval.endDateTime)
                .filter { getCurrentFilter.invoke(it) }

            // Stats that parseDate maps to the same millis value share a section; items within a
            // section and the sections themselves are both ordered newest first.
            val sectionData = fullData
                .groupBy { aggregationSection.parseDate(it.date).millis }
                .map {
                    SectionGlobalThroughput(
                        WeplanDate(it.key),
                        it.value.map { stat -> stat.toView() }.sortedByDescending { item -> item.date.millis }
                    )
                }
                .sortedByDescending { it.sectionHeader.millis }

            // The callback runs before the chart work starts, and the Future returned by initGraph
            // is not awaited.
            uiThread {
                callback(sectionData)
                initGraph(fullData)
            }
        }
    }

    private fun GlobalThroughputStat.toView(): GlobalThroughputViewStat {
        return GlobalThroughput(getAppIcon(this.foregroundPackageName), this)
    }

    /**
     * Any exception from the lookup, such as a package that is not installed, yields null, so the
     * item has no icon.
     */
    private fun getAppIcon(packageName: String): Drawable? {
        return try {
            packageManager.getApplicationIcon(packageName)
        } catch (error: Exception) {
            null
        }
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, GlobalThroughputViewStat>>
    ): GlobalThroughputAdapter {
        return GlobalThroughputAdapter(aggregationSection, dataList)
    }

    /**
     * Drawable loading for entries runs off the UI thread, while the chart view is only created
     * and attached on the UI thread.
     */
    private fun initGraph(dataList: List<GlobalThroughputStat>): Future<Unit> {
        return doAsync {
            val formattedData = dataList.map { it.toThroughputEntry() }
            uiThread {
                ThroughputScatterChart(this@GlobalThroughputDailyView.context).apply {
                    this.setData(formattedData)
                    topContainer.addView(this)
                }
            }
        }
    }

    /**
     * The default icon argument is evaluated once when the entry is built, so logo stays fixed,
     * while the other properties read through to the stat on each access.
     */
    private fun GlobalThroughputStat.toThroughputEntry(icon: Drawable? = this.getLogoChart()) = object : GlobalThroughputEntry {
        override val type: ThroughputType get() = this@toThroughputEntry.type
        override val connection: ConnectionStat get() = this@toThroughputEntry.connection
        override val consumption: DataConsumption get() = this@toThroughputEntry.dataConsumption
        override val snapshots: Long get() = this@toThroughputEntry.sessionStats.snapshotCount
        override val logo: Drawable? get() = icon
        override val date: WeplanDate get() = this@toThroughputEntry.date
        override val throughput: Float get() = this@toThroughputEntry.throughput.toFloat()
    }

    /**
     * The local context is the view's context; the drawable is picked by throughput type and
     * tinted by connection kind.
     */
    private fun GlobalThroughputStat.getLogoChart(): Drawable? {
        val context = context

        val icon = when (type) {
            ThroughputType.Unknown -> R.drawable.ic_coverage_null
            ThroughputType.Download -> R.drawable.ic_arrow_drop_down
            ThroughputType.Upload -> R.drawable.ic_arrow_drop_up
        }

        val returnDrawable = ContextCompat.getDrawable(context, icon)


        // setTint needs API 21, so on older devices, or when the drawable is null, it is returned
        // untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && returnDrawable != null) {

            // MOBILE, ROAMING and TETHERING all share the mobile color.
            val colorId = when (connection) {
                ConnectionStat.WIFI -> R.color.connection_wifi
                ConnectionStat.MOBILE,
                ConnectionStat.ROAMING,
                ConnectionStat.TETHERING -> R.color.connection_mobile
                ConnectionStat.UNKNOWN -> R.color.connection_unknown
            }

            returnDrawable.setTint(ContextCompat.getColor(context, colorId))

        }

        return returnDrawable
    }

    /**
     * Delegates every GlobalThroughputStat member to the wrapped stat and adds only the resolved
     * app icon.
     */
    private class GlobalThroughput(private val logo: Drawable?, appThroughput: GlobalThroughputStat)
        : GlobalThroughputViewStat,
        GlobalThroughputStat by appThroughput {

        override val icon: Drawable? get() = logo

    }

    /**
     * Holds a fixed header date and a prebuilt, already sorted item list.
     */
    private class SectionGlobalThroughput(
        private val date: WeplanDate,
        private val data: List<GlobalThroughputViewStat>) : SectionItem<WeplanDate, GlobalThroughputViewStat> {
        override fun getSectionHeader(): WeplanDate = date
        override fun getSectionItems(): List<GlobalThroughputViewStat> = data
    }

}
