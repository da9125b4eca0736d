/*
 * Feeds sectioned speed test results to a sticky-header list. Each SectionItem becomes one
 * section, optionally headed by its date, with one row per SpeedTestStat. The header holder type
 * follows the aggregation: daily headers for Daily, and hourly headers for Hourly and Custom. Each
 * row shows the time, connection, coverage, server and a text summary of the measurements.
 */
package com.zalrobex.sdk.stats.view.throughput.speedtest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.utils.date.WeplanDate

import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class SpeedTestAdapter(private val aggregation: Aggregation,
                       private val data: List<SectionItem<WeplanDate, SpeedTestStat>>): SectioningAdapter() {

    /**
     * A section without a header still lists its items, and onBindHeaderViewHolder skips binding
     * when sectionHeader is null.
     */
    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean = data[sectionIndex].hasHeader()

    override fun getNumberOfSections(): Int = data.size

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder? {
        // This when is used as an expression with no else branch, so the compiler requires every
        // Aggregation case to be covered here.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            is Aggregation.Custom, Aggregation.Hourly -> DateHeader.Hourly(parent)
        }
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        // The cast relies on onCreateHeaderViewHolder, which returns a DateHeader for every
        // aggregation.
        data[sectionIndex].sectionHeader?.let { (viewHolder as DateHeader).bind(it) }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int = data[sectionIndex].sectionItems.size

    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder? {
        return ThroughputHolder(parent)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        (viewHolder as ThroughputHolder).bind(data[sectionIndex].sectionItems[itemIndex])
    }

    /**
     * The ghost header is a blank full-width view whose height wraps its content.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        return GhostHeaderViewHolder(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    class ThroughputHolder(parent: ViewGroup,
                           view: View = LayoutInflater.from(parent.context)
                                   .inflate(R.layout.speedtest_item, parent, false)
    ): ItemViewHolder(view) {

        private val date = view.findViewById<TextView>(R.id.throughputDate)
        private val connection = view.findViewById<ImageView>(R.id.throughputConnection)
        private val coverage = view.findViewById<ImageView>(R.id.throughputCoverage)
        private val server = view.findViewById<TextView>(R.id.server)
        private val result = view.findViewById<TextView>(R.id.results)

        fun bind(speedTestStat: SpeedTestStat) = with(speedTestStat) {
            date.text = speedTestStat.date.formatAsHour()
            connection.setConnection(speedTestStat.getConnection())
            coverage.setCoverage(speedTestStat.getCoverage())
            server.text = speedTestStat.getServer()

            // A null measurement shows as "N/A"; any other value gets its unit appended, so
            // latency 23 becomes "23ms" and download 45.6 becomes "45.6Mbps".
            val latency = speedTestStat.getLatency()?.let { "${it}ms"} ?: "N/A"
            val jitter = speedTestStat.getJitter()?.let { "${it}ms"} ?: "N/A"
            val downloadThroughput = speedTestStat.getDownloadThroughput()?.let { "${it}Mbps"} ?: "N/A"
            val uploadThroughput = speedTestStat.getUploadThroughput()?.let { "${it}Mbps"} ?: "N/A"

            // This builds three lines, for example "Latency: 23ms, Jitter: 4ms, Success: 9/10",
            // then "Download: 45.6Mbps", then "Upload: N/A".
            result.text = "Latency: $latency, Jitter: $jitter, " +
                    "Success: ${speedTestStat.getPingSuccess()}/${speedTestStat.getPingTotal()}" +
                    "\nDownload: $downloadThroughput" +
                    "\nUpload: $uploadThroughput"
        }

        /**
         * Prints the date's millis as 24-hour time in the default time zone with the day dropped,
         * so a quarter past two in the afternoon prints "14:15".
         */
        private fun WeplanDate.formatAsHour(): String =
                DateTimeFormat.forPattern("HH:mm")
                        .print(millis)
    }


}
