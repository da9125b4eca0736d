/*
 * Binds grouped global data usage summaries to a sticky-header list. Each SectionItem in data
 * becomes one section: its sectionHeader feeds a header holder, and each of its sectionItems feeds
 * a VideoHolder row. The header holder kind is picked from aggregation alone, so every section in
 * one adapter uses the same header layout. Section counts, item counts and bindings all read data
 * directly by the section and item positions the base adapter passes in.
 */
package com.zalrobex.sdk.stats.view.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.setCellType
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class GlobalDataUsageStatAdapter(
    private val aggregation: Aggregation,
    data: List<SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>>
) : SectioningAdapter() {

    private val data = data

    /**
     * The placeholder view is a bare View with no content, full width with wrap-content height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        val ghostHeader = View(parent.context)
        ghostHeader.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return GhostHeaderViewHolder(ghostHeader)
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    override fun onCreateHeaderViewHolder(
        parent: ViewGroup,
        headerUserType: Int
    ): SectioningAdapter.HeaderViewHolder {
        // headerUserType is ignored because the header kind depends only on aggregation, and
        // Custom reuses the hourly header.
        return when(aggregation) {
            Aggregation.Hourly, is Aggregation.Custom -> GlobalDataUsageHeader.Hourly(parent)
            Aggregation.Daily -> GlobalDataUsageHeader.Daily(parent)
        }
    }

    override fun onBindHeaderViewHolder(
        viewHolder: SectioningAdapter.HeaderViewHolder,
        sectionIndex: Int,
        headerUserType: Int
    ) {
        // A section whose sectionHeader is null leaves the holder unbound. The cast holds because
        // onCreateHeaderViewHolder only returns GlobalDataUsageHeader subtypes.
        data[sectionIndex].sectionHeader?.let {
            (viewHolder as GlobalDataUsageHeader).bind(it)
        }

    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return data[sectionIndex].sectionItems.size
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        itemUserType: Int
    ): ItemViewHolder {
        // Every row gets the same holder whatever itemUserType is, which is what lets
        // onBindItemViewHolder cast to VideoHolder.
        return VideoHolder(
            parent
        )
    }

    override fun onBindItemViewHolder(
        viewHolder: ItemViewHolder,
        sectionIndex: Int,
        itemIndex: Int,
        itemUserType: Int
    ) {
        (viewHolder as VideoHolder).bind(data[sectionIndex].sectionItems[itemIndex])
    }


    /**
     * By default the view is the inflated global_data_usage_stat layout with attachToRoot false,
     * since the list attaches rows itself.
     */
    class VideoHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.global_data_usage_stat, parent, false
        )
    ) : ItemViewHolder(view) {

        /**
         * Each view is looked up once per holder, so rebinding a recycled row does no lookups.
         */
        private val cellId = view.findViewById<TextView>(R.id.cellId)
        private val networkOperatorName = view.findViewById<TextView>(R.id.networkOperatorName)
        private val cellType = view.findViewById<TextView>(R.id.cellTypeStat)
        private val wifi = view.findViewById<TextView>(R.id.totalWifiConsumption)
        private val mobile = view.findViewById<TextView>(R.id.totalDataConsumption)
        private val duration = view.findViewById<TextView>(R.id.totalTimeDuration)


        /**
         * Wifi and mobile consumption go through toDecimalString and time usage through
         * toComplexReadableTime. The cell type label is set by the setCellType extension rather
         * than as plain text.
         */
        fun bind(globalDataUsage: GlobalDataUsageCellSummary) {
            cellId.text = globalDataUsage.cellId
            cellType.setCellType(globalDataUsage.cellTypeStat)
            networkOperatorName.text = globalDataUsage.networkOperatorName
            wifi.text = "${globalDataUsage.wifiConsumption.toDecimalString()} "
            mobile.text = "${globalDataUsage.mobileConsumption.toDecimalString()} "
            duration.text = "${globalDataUsage.timeUsage.toComplexReadableTime()} "
        }

        private fun rounded(number: Double): String {
            return String.format("%.2f", number)
        }

        private fun formatAsHour(date: WeplanDate): String {
            return DateTimeFormat.forPattern("HH:mm").print(date.millis)
        }
    }
}
