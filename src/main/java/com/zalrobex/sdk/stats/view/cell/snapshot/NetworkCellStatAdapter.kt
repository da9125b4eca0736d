/*
 * Feeds dated sections of network cell stats to a sticky-header list built on SectioningAdapter.
 * Section and item counts are read from the given list on each call. Headers are date headers
 * whose kind follows the aggregation. Each item is shown by a NetworkCellHolder, which fills one
 * inflated row with the stat's cell, signal, time, connection and call details.
 */
package com.zalrobex.sdk.stats.view.cell.snapshot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setCellIdentityInfo
import com.zalrobex.sdk.stats.view.utils.setCellSignalInfo
import com.zalrobex.sdk.stats.view.utils.setCellType
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setNetworkState
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class NetworkCellStatAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, NetworkCellStat>>
) : SectioningAdapter() {

    /**
     * The ghost header is an empty plain View that spans the parent's width and wraps its height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        return GhostHeaderViewHolder(
            View(parent.context).apply {
                layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
    }

    override fun getNumberOfSections(): Int = data.size

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return data[sectionIndex].hasHeader()
    }

    /**
     * Only Daily gets the daily header; Hourly and every Custom aggregation reuse the hourly one.
     * The when must cover each Aggregation case because its value is returned.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder {
        return when(aggregation) {
            Aggregation.Hourly -> DateHeader.Hourly(parent)
            Aggregation.Daily -> DateHeader.Daily(parent)
            is Aggregation.Custom -> DateHeader.Hourly(parent)
        }

    }

    /**
     * The cast relies on header holders coming from onCreateHeaderViewHolder; a null sectionHeader
     * skips binding.
     */
    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        data[sectionIndex].sectionHeader?.let {
            (viewHolder as DateHeader).bind(it)
        }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int = data[sectionIndex].sectionItems.size

    /**
     * There is one item view type, so itemUserType is ignored and every row is a
     * NetworkCellHolder.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder {
        return NetworkCellHolder(parent)
    }

    /**
     * The stat is looked up by section, then by position within it, in the order the section list
     * already holds.
     */
    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        (viewHolder as NetworkCellHolder).bind(data[sectionIndex].sectionItems[itemIndex])
    }

    /**
     * The default view is inflated with attachToRoot false. With true, inflate would return parent
     * rather than the row.
     */
    class NetworkCellHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(R.layout.network_cell_item, parent, false)
    ) : ItemViewHolder(view) {
        /**
         * Child views are looked up once per holder, so bind on a recycled holder only changes
         * their content.
         */
        private val cellId: TextView = view.findViewById(R.id.cellId)
        private val duration: TextView = view.findViewById(R.id.cellDuration)
        private val identity: TextView = view.findViewById(R.id.cellIdentity)
        private val signal: TextView = view.findViewById(R.id.cellSignal)
        private val date: TextView = view.findViewById(R.id.cellDate)
        private val connection: ImageView = view.findViewById(R.id.cellConnection)
        private val coverage: ImageView = view.findViewById(R.id.cellCoverage)
        private val type: TextView = view.findViewById(R.id.cellType)
        private val network: TextView = view.findViewById(R.id.cellNetwork)
        private val call: ImageView = view.findViewById(R.id.cellCallStatus)
        private val hint: TextView = view.findViewById(R.id.cellHint)

        /**
         * The ten views set here are overwritten on each bind, so none of their values carry over
         * when the holder is reused.
         */
        fun bind(networkStat: NetworkCellStat) {

            this.cellId.text = "Id: ${networkStat.cellStat.identity.cellId}"
            this.type.setCellType(networkStat.cellStat.type)
            this.duration.text = networkStat.duration.toComplexReadableTime()
            this.identity.setCellIdentityInfo(networkStat.cellStat.identity)
            this.signal.setCellSignalInfo(networkStat.cellStat.signal)
            this.date.text = networkStat.date.formatAsHour()
            this.connection.setConnection(networkStat.connectionStat)
            this.coverage.setCoverage(networkStat.networkStat.coverage)
            this.network.setNetworkState(networkStat.networkStat)
            this.call.setCallStatus(networkStat.callStatus)

        }

        /**
         * Joda prints the millis as 24-hour time in the default time zone, so a stat at 9:05 PM
         * shows as 21:05 and the date is dropped.
         */
        private fun WeplanDate.formatAsHour(): String {
            return DateTimeFormat.forPattern("HH:mm").print(millis)
        }

        private fun Double.rounded(): String {
            return String.format("%.2f", this)
        }


    }

}
