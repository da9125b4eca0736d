/*
 * Adapter for a list with sticky headers that shows sections of cell data records. Each
 * SectionItem in data becomes one section: its header is drawn by a DateHeader whose granularity
 * follows the aggregation, and each record is drawn by NetworkCellHolder. Counts and lookups index
 * data directly, so section and item positions must match its order.
 */
package com.zalrobex.sdk.stats.view.cell.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setCellIdentityInfo
import com.zalrobex.sdk.stats.view.utils.setCellSignalInfo
import com.zalrobex.sdk.stats.view.utils.setCellType
import com.zalrobex.sdk.stats.view.utils.setNetworkState
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class CellDataStatAdapter(private val aggregation: Aggregation, private val data: List<SectionItem<WeplanDate, CellDataStat>>)
    : SectioningAdapter() {

    /**
     * Delegates to the section itself, so a section can appear without a header row.
     */
    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean = data[sectionIndex].hasHeader()

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return data[sectionIndex].sectionItems.size
    }

    override fun getNumberOfSections(): Int = data.size

    /**
     * The ghost header is an empty view that spans the parent's width and wraps its content
     * height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder =
        GhostHeaderViewHolder(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    /**
     * Daily aggregation gets a day header, while Hourly and Custom both get an hour header. The
     * when has no else branch, so a new Aggregation case must be added here before the code
     * compiles.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder = when(aggregation) {
        Aggregation.Daily -> DateHeader.Daily(parent)
        Aggregation.Hourly, is Aggregation.Custom -> DateHeader.Hourly(parent)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder =
        NetworkCellHolder(parent)

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        // If a section's header is null, bind is skipped and the holder keeps whatever it showed
        // before.
        data[sectionIndex].sectionHeader?.let {
            (viewHolder as DateHeader).bind(it)
        }
    }

    /**
     * The cast holds because onCreateItemViewHolder only creates NetworkCellHolder.
     */
    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        val networkStat = data[sectionIndex].sectionItems[itemIndex]

        (viewHolder as NetworkCellHolder).bind(networkStat)
    }

    /**
     * By default the row is inflated from network_cell_item without attaching it to the parent, so
     * the list can attach it itself.
     */
    class NetworkCellHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(R.layout.network_cell_item, parent, false)
    ): ItemViewHolder(view) {

        /**
         * Views are found once per holder and reused on every bind.
         */
        private val cellId: TextView = itemView.findViewById(R.id.cellId)

        private val duration: TextView = itemView.findViewById(R.id.cellDuration)
        private val identity: TextView = itemView.findViewById(R.id.cellIdentity)
        private val signal: TextView = itemView.findViewById(R.id.cellSignal)
        private val date: TextView = itemView.findViewById(R.id.cellDate)

        private val connection: ImageView = itemView.findViewById(R.id.cellConnection)
        private val coverage: ImageView = itemView.findViewById(R.id.cellCoverage)
        private val type: TextView = itemView.findViewById(R.id.cellType)
        private val network: TextView = itemView.findViewById(R.id.cellNetwork)
        private val call: ImageView = itemView.findViewById(R.id.cellCallStatus)

        private fun rounded(value: Double): String = String.format("%.2f", value)
        /**
         * Prints a 24-hour time in Joda's default time zone; for example, 2:05 PM becomes "14:05".
         */
        private fun formatAsHour(date: WeplanDate): String = DateTimeFormat.forPattern("HH:mm").print(date.millis)

        /**
         * Every view is set on each call because holders are recycled between records.
         */
        fun bind(networkStat: CellDataStat) {
            cellId.text = "Id: ${networkStat.cellStat.identity.cellId}"
            type.setCellType(networkStat.cellStat.type)

            duration.text = networkStat.duration.toComplexReadableTime()
            identity.setCellIdentityInfo(networkStat.cellStat.identity)
            signal.setCellSignalInfo(networkStat.cellStat.signal)
            // Shows location time, then first cell time, as in "14:05/13:58".
            date.text = "${formatAsHour(networkStat.locationDate)}/${formatAsHour(networkStat.firstCellDate)}"

            connection.setConnection(networkStat.connectionStat)
            coverage.setCoverage(networkStat.networkStat.coverage)
            network.setNetworkState(networkStat.networkStat)
            call.setCallStatus(networkStat.callStatus)
        }


    }
}
