/*
 * Feeds a sticky-header sectioned list of throughput stats, where each SectionItem is one section
 * with an optional date header and its stat rows. The aggregation picks the header holder: daily
 * headers for Daily and hourly ones otherwise. Each row is a ThroughputHolder that fills the app
 * icon, value, time, connection, coverage, type, mobility and session statistics from one
 * GlobalThroughputViewStat.
 */
package com.zalrobex.sdk.stats.view.throughput.global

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
import org.zakariya.stickyheaders.SectioningAdapter

class GlobalThroughputAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, GlobalThroughputViewStat>>
): SectioningAdapter() {

    /**
     * If this returns false, SectioningAdapter creates no header for that section.
     */
    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder {
        // Custom aggregations reuse the hourly header.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly,
            is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    override fun onBindHeaderViewHolder(
        viewHolder: HeaderViewHolder,
        sectionIndex: Int,
        headerUserType: Int
    ) {
        // A null sectionHeader skips binding. The cast holds because onCreateHeaderViewHolder only
        // returns DateHeader holders.
        data[sectionIndex].sectionHeader?.let {
            (viewHolder as DateHeader).bind(it)
        }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return data[sectionIndex].sectionItems.size
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder {
        // Every row uses the same holder, so itemUserType is ignored.
        return ThroughputHolder(parent)
    }

    override fun onBindItemViewHolder(
        viewHolder: ItemViewHolder,
        sectionIndex: Int,
        itemIndex: Int,
        itemUserType: Int
    ) {
        (viewHolder as ThroughputHolder)
            .bind(data[sectionIndex].sectionItems[itemIndex] as GlobalThroughputViewStat)
    }

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        // The ghost header is a bare full-width view with wrap-content height, used as the
        // placeholder for a section's header slot.
        val view = View(parent.context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return GhostHeaderViewHolder(view)
    }

    class ThroughputHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(R.layout.global_throughput_item, parent, false)
    ): ItemViewHolder(view) {

        private val icon = view.findViewById<ImageView>(R.id.throughputForegroundApp)
        private val throughput = view.findViewById<TextView>(R.id.throughputValue)
        private val date = view.findViewById<TextView>(R.id.throughputDate)
        private val connection = view.findViewById<ImageView>(R.id.throughputConnection)
        private val coverage = view.findViewById<ImageView>(R.id.throughputCoverage)
        private val type = view.findViewById<ImageView>(R.id.throughputType)
        private val mobility = view.findViewById<ImageView>(R.id.throughputMobility)
        private val sessionStats = view.findViewById<TextView>(R.id.throughputSessionStats)

        fun bind(globalThroughputStat: GlobalThroughputViewStat) {
            // Sets the fallback first: the stat's own icon, or ic_cactus when it has none.
            globalThroughputStat.icon?.let {
                icon.setImageDrawable(it)
            } ?: kotlin.run {
                icon.setImageResource(R.drawable.ic_cactus)
            }

            try {
                // This replaces the fallback with the foreground app's icon. PackageManager throws
                // when the package is not installed, and the catch keeps the earlier image.
                icon.setImageDrawable(itemView.context.packageManager.getApplicationIcon(globalThroughputStat.foregroundPackageName))
            } catch (e: Exception) {
                // Keeps the icon set above when the package icon can't be loaded
            }
            throughput.text = globalThroughputStat.throughputReadable
            date.text = globalThroughputStat.date.formatAsHour()
            // The connection icon also depends on whether wifi and cell data are available.
            connection.setConnection(globalThroughputStat.connection, globalThroughputStat.isWifiDataAvailable, globalThroughputStat.isCellDataAvailable)
            coverage.setCoverage(globalThroughputStat.coverage)
            type.setThroughputType(globalThroughputStat.type)
            mobility.setMobility(globalThroughputStat.mobility)
            sessionStats.setSessionStats(globalThroughputStat.sessionStats, globalThroughputStat.foregroundPackageName)
        }

        private fun TextView.setSessionStats(throughputSessionStatisticsStat: ThroughputSessionStatisticsStat, packageName: String) {
            // Fills the throughput_statistics placeholders in this order: min, average, max and
            // sum as decimal strings, then snapshot count, then package name. The string resource
            // must expect them in the same order.
            text = context.getString(R.string.throughput_statistics,
                throughputSessionStatisticsStat.minBytes.toDecimalString(),
                throughputSessionStatisticsStat.averageBytes.toDecimalString(),
                throughputSessionStatisticsStat.maxBytes.toDecimalString(),
                throughputSessionStatisticsStat.sumBytes.toDecimalString(),
                throughputSessionStatisticsStat.snapshotCount,
                packageName)
        }

        private fun WeplanDate.formatAsHour(): String {
            // Shows only hour and minute in the default time zone, for example "14:05".
            return DateTimeFormat.forPattern("HH:mm").print(this.millis)
        }
    }
}
