/*
 * Loads app throughput stats for a summary period and shows them both as dated list sections and
 * as a scatter chart. getData queries the repository on a background thread and keeps only the
 * stats accepted by the caller's filter. It groups those stats into sections and then, on the UI
 * thread, starts the chart and passes the sections to the callback. List items carry the app's
 * icon from the package manager. Chart entries carry a 60x60 bitmap of that icon, or a tinted dot
 * when the icon cannot be loaded.
 */
package com.zalrobex.sdk.stats.view.throughput.app

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.throughput.ThroughputEntry
import com.zalrobex.sdk.stats.view.throughput.ThroughputScatterChart
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import java.util.concurrent.Future

open class AppThroughputDailyView(
    context: Context,
    private val getCurrentFilter: (ThroughputStat) -> Boolean
) : DailySummaryView<AppThroughputViewStat, SectionItem<WeplanDate, AppThroughputViewStat>, AppThroughputAdapter>(context) {

    /**
     * Resolved on the first icon lookup and reused for every later one.
     */
    private val packageManager: PackageManager by lazy { context.packageManager }

    /**
     * Open so a subclass can supply another repository; by default it comes from the context's
     * stats provider.
     */
    protected open val repository: AppThroughputStatRepository<AppThroughputStat> by lazy {
        context.getRepositoryStatsProvider().getAppThroughputStatRepository()
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, AppThroughputViewStat>>) -> Unit
    ) {
        doAsync {
            // The query spans the whole global aggregation period that contains date, from its
            // start to its end time.
            val interval = aggregationGlobal.getInterval(date)
            val rawData = repository.getData(interval.startDateTime, interval.endDateTime)
                .filter(getCurrentFilter)

            // Stats whose dates give the same millis from aggregationSection.parseDate share one
            // section; sections, and the items inside each, are ordered newest first.
            val data = rawData.groupBy { aggregationSection.parseDate(it.date).millis }
                .map { SectionAppThroughput(WeplanDate(it.key), it.value.map { stat -> stat.toView() }.sortedByDescending { it.date.millis }) }
                .sortedByDescending { it.sectionHeader.millis }

            uiThread {
                // The chart gets the same filtered stats as the list; initGraph is itself
                // asynchronous, so the chart is added after the callback has already run.
                initGraph(rawData)
                callback(data)
            }
        }
    }

    private class SectionAppThroughput(override val sectionHeader: WeplanDate,
                                override val sectionItems: List<AppThroughputViewStat>
    ) : SectionItem<WeplanDate, AppThroughputViewStat>

    /**
     * Every AppThroughputStat member forwards to the wrapped stat; only icon is added.
     */
    private class AppThroughput(
        private val logo: Drawable?,
        appThroughput: AppThroughputStat
    ) : AppThroughputViewStat, AppThroughputStat by appThroughput {
        override val icon: Drawable?
            get() = logo
    }

    private fun AppThroughputStat.toView(): AppThroughputViewStat {
        return AppThroughput(getAppIcon(packageName), this)
    }

    /**
     * Any exception, such as a package that is no longer installed, yields null, so one missing
     * app never fails the load.
     */
    private fun getAppIcon(packageName: String): Drawable? {
        return try {
            packageManager.getApplicationIcon(packageName)
        } catch (e: Exception) {
            null
        }
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, AppThroughputViewStat>>
    ): AppThroughputAdapter {
        return AppThroughputAdapter(aggregationSection, dataList)
    }

    /**
     * Mapping the stats and scaling the icons run off the UI thread; each call creates a new chart
     * and adds it to topContainer.
     */
    private fun initGraph(dataList: List<AppThroughputStat>): Future<Unit> {
        return doAsync {
            val formattedData = dataList.map {
                it.toThroughputEntry()
            }
            uiThread {

                val chart = ThroughputScatterChart(context)
                chart.setData(formattedData)

                topContainer.addView(chart)
            }
        }
    }

    /**
     * The default icon is computed once, when the entry is built; the other properties read the
     * stat on every access.
     */
    private fun AppThroughputStat.toThroughputEntry(icon: Drawable? = getLogoChart(packageName)) = object : ThroughputEntry {
        override val type: ThroughputType
            get() = this@toThroughputEntry.type
        override val connection: ConnectionStat
            get() = this@toThroughputEntry.connection
        override val consumption: DataConsumption
            get() = this@toThroughputEntry.dataConsumption
        override val snapshots: Long
            get() = this@toThroughputEntry.sessionStats.getSnapshotCount()
        override val logo: Drawable?
            get() = icon
        override val date: WeplanDate
            get() = this@toThroughputEntry.date
        override val throughput: Float
            get() = this@toThroughputEntry.throughput.toFloat()
    }

    // Uses the app icon, or a tinted dot when the app has none, scaled to 60x60 for the chart
    private fun getLogoChart(packageName: String) : Drawable? {
        var drawable = getAppIcon(packageName)
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_round_fiber_manual_record)
            // setTint needs API 21, so older devices show the dot untinted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable?.setTint(
                    ContextCompat.getColor(
                        context,
                        R.color.coverage_4g
                    )
                )
            }
        }
        return drawable?.let {
            BitmapDrawable(resources, Bitmap.createScaledBitmap(it.toBitmap(), 60, 60, true))
        }

    }

    /**
     * A BitmapDrawable returns its own bitmap; any other drawable is drawn into a new ARGB_8888
     * bitmap of its intrinsic size.
     */
    private fun Drawable.toBitmap(): Bitmap {
        if (this is BitmapDrawable) {
            return this.bitmap
        }

        val bitmap = Bitmap.createBitmap(
            if (intrinsicWidth <= 0) {
                1
            } else {
                intrinsicWidth
            },
            if (intrinsicHeight <= 0) {
                1
            } else {
                intrinsicHeight
            },
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        // The bounds must match the canvas, otherwise draw would use whatever bounds the drawable
        // already had.
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        return bitmap
    }
}
