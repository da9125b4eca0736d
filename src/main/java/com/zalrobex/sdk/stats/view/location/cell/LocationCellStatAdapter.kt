/*
 * Feeds a sticky-header sectioned list of location and cell readings, where each entry of data is
 * one section with an optional date header and its rows. The section and row counts and every bind
 * read data by the indices the base adapter passes in. Header holders are picked by aggregation.
 * Each row holder fills its views from one LocationCellStat and reports taps through
 * eventCallback.
 */
package com.zalrobex.sdk.stats.view.location.cell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setDbm
import com.zalrobex.sdk.stats.view.utils.setScreenStatus
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setCoverageCell
import com.zalrobex.sdk.stats.view.utils.setCellType
import com.zalrobex.sdk.stats.view.utils.setRadioStat
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

/**
 * aggregation only decides the header holder type, and dateCallback reaches hourly-style headers
 * only, never daily ones.
 */
class LocationCellStatAdapter(private val aggregation: Aggregation,
                             private val data: List<SectionItem<WeplanDate, LocationCellStat>>,
                             private val dateCallback: (WeplanDate) -> Unit,
                             private val eventCallback: (LocationCellStat) -> Unit) : SectioningAdapter() {

    /**
     * The ghost header is a bare View, full width and content height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        val v = View(parent.context)
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GhostHeaderViewHolder(v)
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    /**
     * The when has no else branch, so a new Aggregation case needs a branch here. Custom reuses
     * the hourly header and its date callback.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder {
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly -> DateHeader.Hourly(parent, dateCallback)
            is Aggregation.Custom -> DateHeader.Hourly(parent, dateCallback)
        }
    }

    /**
     * Sections without a sectionHeader leave the holder unbound. The cast relies on every header
     * holder coming from onCreateHeaderViewHolder above.
     */
    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        data[sectionIndex].sectionHeader?.let {
            val header = viewHolder as DateHeader
            header.bind(it)
        }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return data[sectionIndex].sectionItems.size
    }

    /**
     * All rows share one holder type, so itemUserType is ignored.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder {
        return LocationCellStatHolder(parent, callback = eventCallback)
    }


    /**
     * itemIndex must be below the size reported by getNumberOfItemsInSection for the same section,
     * or the lookup throws.
     */
    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        val locationCellStat = data[sectionIndex].sectionItems[itemIndex]
        val holder = viewHolder as LocationCellStatHolder
        holder.bind(locationCellStat)
    }

    /**
     * The view parameter defaults to inflating location_cell_item into parent without attaching
     * it, so callers normally pass only parent and callback.
     */
    class LocationCellStatHolder(parent: ViewGroup,
                                 view: View = LayoutInflater.from(parent.context).inflate(R.layout.location_cell_item, parent, false),
                                 private val callback: (LocationCellStat) -> Unit)
        : ItemViewHolder(view) {

        /**
         * View lookups happen once per holder, not on every bind.
         */
        private val date = view.findViewById<TextView>(R.id.locationCellDate)
        private val cellInfo = view.findViewById<TextView>(R.id.locationCellCellInfo)
        private val cellDbm = view.findViewById<TextView>(R.id.locationCellDbm)
        private val location = view.findViewById<TextView>(R.id.locationCellLocationInfo)
        private val cellType = view.findViewById<TextView>(R.id.cellType)
        private val network = view.findViewById<TextView>(R.id.locationCellNetwork)
        private val sim = view.findViewById<TextView>(R.id.locationCellSim)
        private val cellDbmColor = view.findViewById<ImageView>(R.id.locationCellDbmColor)
        private val screen = view.findViewById<ImageView>(R.id.locationCellScreen)
        private val mobility = view.findViewById<ImageView>(R.id.locationCellMobility)
        private val call = view.findViewById<ImageView>(R.id.locationCellCall)
        private val dataCoverage = view.findViewById<ImageView>(R.id.locationCellDataCoverage)
        private val voiceCoverage = view.findViewById<ImageView>(R.id.locationCellVoiceCoverage)
        private val dataRadio = view.findViewById<TextView>(R.id.cellDataRadio)
        private val voiceRadio = view.findViewById<TextView>(R.id.cellVoiceRadio)

        /**
         * Holders are recycled, so every field is rewritten on each bind. The click listener is
         * also replaced, so a tap reports the stat bound last.
         */
        fun bind(stat: LocationCellStat) {
            date.text = stat.date.formatAsHour()

            // Empty operator names or codes show as N/A. For example, an empty name with code
            // "123" gives "Sim: N/A (123)".
            sim.text = "Sim: ${stat.simConnectionStat.simOperatorName.ifEmpty { "N/A" }} (${stat.simConnectionStat.simOperator.ifEmpty { "N/A" }})"
            network.text = "Network: ${stat.simConnectionStat.networkOperatorName.ifEmpty { "N/A" }} (${stat.simConnectionStat.networkOperator.ifEmpty { "N/A" }})"
            // A missing cellDataStat or identity shows N/A instead of an id.
            cellInfo.text = stat.cellDataStat?.identity?.nonEncriptedCellId ?: "N/A"
            // A signal of -95 renders as "-95dbm". With no signal it shows N/A.
            cellDbm.text = stat.cellDataStat?.signal?.let { "${it.dbm}dbm" } ?: "N/A"
            // The speed line is added only when speed is not null. For example, accuracy 12,
            // elapsed 300 and speed 1.5 give "Accuracy: 12m (300ms)\nspeed: 1.5m/s".
            location.text = stat.locationStat.let {
                "Accuracy: ${it.accuracy}m (${it.elapsedTimeInMillis}ms)${it.speedInMetersPerSecond?.let { speed -> "\nspeed: ${speed}m/s" } ?: ""}"
            }

            // A null cell type is passed on to the view helpers as is.
            cellType.setCellType(stat.cellDataStat?.type)
            cellDbmColor.setDbm(stat.cellDataStat?.signal?.dbm)
            screen.setScreenStatus(stat.screenStat)
            mobility.setMobility(stat.mobility)
            call.setCallStatus(stat.callStat)
            // Both coverage icons also receive the cell type, so the same coverage value can draw
            // differently per type.
            dataCoverage.setCoverageCell(stat.serviceState.dataCoverage, stat.cellDataStat?.type)
            voiceCoverage.setCoverageCell(stat.serviceState.voiceCoverage, stat.cellDataStat?.type)
            dataRadio.setRadioStat(stat.serviceState.dataRadioTechnology)
            voiceRadio.setRadioStat(stat.serviceState.voiceRadioTechnology)

            itemView.setOnClickListener { callback.invoke(stat) }
        }

        /**
         * Prints the instant as 24-hour HH:mm using Joda's default time zone. It builds the
         * formatter on every call.
         */
        private fun WeplanDate.formatAsHour(): String {
            return DateTimeFormat.forPattern("HH:mm").print(this.millis)
        }
    }
}
