/*
 * Shows ping results in a RecyclerView list split into date sections with sticky headers. The
 * adapter takes section counts, header presence and items straight from the SectionItem list it
 * was given, and the sticky-header library asks for them by section and item index. Header rows
 * are DateHeader holders chosen by the aggregation. Each item row is a PingHolder that fills one
 * ping_item layout from a PingStat.
 */
package com.zalrobex.sdk.stats.view.ping

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setScreenStatus
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

internal class PingStatAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, PingStat>>
) : SectioningAdapter() {

    /**
     * Ghost headers are plain empty Views as wide as the parent and as tall as their content; they
     * carry no data, so nothing here binds them.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GhostHeaderViewHolder(view)
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    /**
     * Every section gets the same kind of header. Daily aggregation uses the daily date header,
     * while Hourly and any Custom aggregation share the hourly one. headerUserType is not
     * consulted.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder {
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly, is Aggregation.Custom -> DateHeader.Hourly(
                parent
            )
        }
    }

    override fun onBindHeaderViewHolder(
        viewHolder: HeaderViewHolder,
        sectionIndex: Int,
        headerUserType: Int
    ) {
        // The cast holds because onCreateHeaderViewHolder only returns DateHeader holders. A null
        // sectionHeader leaves the holder unbound.
        data[sectionIndex].sectionHeader?.let { header -> (viewHolder as DateHeader).bind(header) }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return data[sectionIndex].sectionItems.size
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder {
        return PingHolder(parent)
    }

    /**
     * The item is read by section and index from the same list that getNumberOfItemsInSection
     * counts, so the indexes stay in range as long as that list is unchanged.
     */
    override fun onBindItemViewHolder(
        viewHolder: ItemViewHolder,
        sectionIndex: Int,
        itemIndex: Int,
        itemUserType: Int
    ) {
        (viewHolder as PingHolder).bind(data[sectionIndex].sectionItems[itemIndex])
    }

    /**
     * The view defaults to a new ping_item inflated against parent without attaching it, which
     * leaves attaching to the RecyclerView. The child views below are looked up once and reused on
     * every bind.
     */
    class PingHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(R.layout.ping_item, parent, false)
    ) : ItemViewHolder(view) {

        private val url: TextView = itemView.findViewById(R.id.pingUrl)
        private val ip: TextView = itemView.findViewById(R.id.pingIp)
        private val date: TextView = itemView.findViewById(R.id.pingDate)
        private val connection: ImageView = itemView.findViewById(R.id.pingConnection)
        private val coverage: ImageView = itemView.findViewById(R.id.pingCoverage)
        private val info: TextView = itemView.findViewById(R.id.pingInfo)
        private val call: ImageView = itemView.findViewById(R.id.pingCallStatus)
        private val mobility: ImageView = itemView.findViewById(R.id.pingMobility)
        private val screen: ImageView = itemView.findViewById(R.id.pingScreenStatus)

        fun bind(pingStat: PingStat) {
            url.text = pingStat.url
            ip.text = "(${pingStat.ip})"

            date.text = pingStat.date.formatAsHour()

            connection.setConnection(pingStat.connection)
            coverage.setCoverage(pingStat.coverage)

            // Exactly one text is set, and each starts with the exit value in brackets. The error
            // is used if present; otherwise packet counts, latency and jitter come from stats.
            // Each let returns Unit, which is non-null, so infoData is null, and the run block
            // below fires, only when error and stats are both null.
            val infoData = pingStat.error?.let {
                info.text = "[${pingStat.exitValue}] $it"
            } ?: pingStat.stats?.let {
                // Missing parts show as "?". Example: exitValue 0, 4 received of 4 transmitted,
                // average latency 12.344 and no jitter give "[0] 4/4, Latency: 12.34ms, Jitter:
                // ?ms".
                info.text = "[${pingStat.exitValue}] ${it.packetInfo?.received ?: "?"}/${it.packetInfo?.transmitted ?: "?"}, Latency: ${it.latencyInfo?.avg.rounded()}ms, Jitter: ${it.jitter?.avg.rounded()}ms"
            }

            infoData ?: run {
                info.text = "[${pingStat.exitValue}]"
            }

            mobility.setMobility(pingStat.mobility)
            call.setCallStatus(pingStat.callStatus)
            screen.setScreenStatus(pingStat.screenStatus)
        }

        /**
         * Formats with two decimals in the default locale, so the separator may be a comma. A null
         * value becomes "?".
         */
        private fun Double?.rounded(): String {
            return this?.let {
                String.format("%.2f", it)
            } ?: "?"
        }

        /**
         * Only the 24-hour hour and minute are printed, using Joda's default time zone for the
         * millis.
         */
        private fun WeplanDate.formatAsHour(): String {
            return DateTimeFormat.forPattern("HH:mm").print(millis)
        }

    }

}
