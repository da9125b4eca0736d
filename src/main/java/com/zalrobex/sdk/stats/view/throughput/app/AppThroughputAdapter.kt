/*
 * Shows per-app throughput stats in a sticky-header list, one section per SectionItem. Each
 * SectionItem has an optional date header and a list of AppThroughputViewStat rows. The
 * aggregation picks the header style, and each row is bound by AppThroughputHolder, which fills
 * icons and text from one stat. The data list is fixed at construction, so a change means building
 * a new adapter.
 */
package com.zalrobex.sdk.stats.view.throughput.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setThroughputType
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.zakariya.stickyheaders.SectioningAdapter

internal class AppThroughputAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, AppThroughputViewStat>>
) : SectioningAdapter() {

    /**
     * Placeholder used by the sticky-header library: a plain empty View that spans the parent's
     * width and wraps its content height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return GhostHeaderViewHolder(view)
    }

    /**
     * Whether a section has a header comes from the data itself, so sections without a header show
     * only their rows.
     */
    override fun doesSectionHaveHeader(sectionIndex: Int) =
        data[sectionIndex].hasHeader()

    override fun getNumberOfSections(): Int = data.count()

    /**
     * Only the Daily aggregation gets a daily header, while Hourly and every Custom aggregation
     * share the hourly header.
     */
    override fun onCreateHeaderViewHolder(
        parent: ViewGroup,
        headerUserType: Int
    ): HeaderViewHolder =
        when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly, is Aggregation.Custom -> DateHeader.Hourly(parent)
        }

    override fun onBindHeaderViewHolder(
        viewHolder: HeaderViewHolder,
        sectionIndex: Int,
        headerUserType: Int
    ) {
        // When sectionHeader is null, the holder is left unbound. The cast depends on
        // onCreateHeaderViewHolder returning only DateHeader subclasses.
        data[sectionIndex].sectionHeader?.also {
            (viewHolder as DateHeader).bind(it)
        }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int =
        data[sectionIndex].sectionItems.count()

    /**
     * Every row uses the same holder, so itemUserType is ignored here and in onBindItemViewHolder,
     * and the cast there always holds.
     */
    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        itemUserType: Int
    ): ItemViewHolder {
        return AppThroughputHolder(parent)
    }

    override fun onBindItemViewHolder(
        viewHolder: ItemViewHolder,
        sectionIndex: Int,
        itemIndex: Int,
        itemUserType: Int
    ) {
        (viewHolder as AppThroughputHolder)
            .bind(
                data[sectionIndex].sectionItems[itemIndex]
            )
    }

    /**
     * The default view argument inflates the row with attachToRoot false, so the RecyclerView
     * attaches it itself. Each child view is looked up once per holder and reused on every bind.
     */
    class AppThroughputHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.app_throughput_item, parent, false)
    ) : ItemViewHolder(view) {

        private val icon: ImageView = view.findViewById(R.id.throughputApp)
        private val name: TextView = view.findViewById(R.id.throughputAppName)
        private val appPackage: TextView = view.findViewById(R.id.throughputAppPackage)
        private val throughput: TextView = view.findViewById(R.id.throughputValue)
        private val date: TextView = view.findViewById(R.id.throughputDate)
        private val connection: ImageView = view.findViewById(R.id.throughputConnection)
        private val coverage: ImageView = view.findViewById(R.id.throughputCoverage)
        private val type: ImageView = view.findViewById(R.id.throughputType)
        private val mobility: ImageView = view.findViewById(R.id.throughputMobility)
        private val sessionStats: TextView = view.findViewById(R.id.throughputSessionStats)

        fun bind(appThroughputViewStat: AppThroughputViewStat) {
            // The also block returns the non-null drawable, so the elvis branch runs only when
            // icon is null and shows the cactus fallback image.
            appThroughputViewStat.icon?.also {
                icon.setImageDrawable(it)
            } ?: icon.setImageResource(R.drawable.ic_cactus)
            name.text = appThroughputViewStat.appName
            appPackage.text = appThroughputViewStat.packageName
            throughput.text = appThroughputViewStat.throughputReadable
            date.text = appThroughputViewStat.date.formatAsHour()
            // Both availability flags are passed together with the connection, so the connection
            // icon can reflect which data is present.
            connection.setConnection(
                appThroughputViewStat.connection,
                appThroughputViewStat.isWifiDataAvailable,
                appThroughputViewStat.isCellDataAvailable
            )
            coverage.setCoverage(appThroughputViewStat.coverage)
            type.setThroughputType(appThroughputViewStat.type)
            mobility.setMobility(appThroughputViewStat.mobility)
            sessionStats.setSessionStats(appThroughputViewStat.sessionStats)
        }

        /**
         * Builds a new formatter on each call and prints 24-hour time in the formatter's default
         * zone, for example a 14:05 timestamp prints as "14:05".
         */
        private fun WeplanDate.formatAsHour(): String {
            val formatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")
            return formatter.print(this.millis)
        }

        /**
         * Fills the five format arguments in the order min, average, max, sum, snapshot count. The
         * four byte values go through toDecimalString, and snapshotCount is passed unchanged.
         */
        private fun TextView.setSessionStats(throughputSessionStatistics: ThroughputSessionStatisticsStat) {
            text = context.getString(
                R.string.throughput_statistics,
                throughputSessionStatistics.minBytes.toDecimalString(),
                throughputSessionStatistics.averageBytes.toDecimalString(),
                throughputSessionStatistics.maxBytes.toDecimalString(),
                throughputSessionStatistics.sumBytes.toDecimalString(),
                throughputSessionStatistics.snapshotCount
            )
        }
    }
}
