/*
 * Feeds the grouped network-devices sections into a sticky-header sectioning list. The section
 * count, header presence and item counts all come straight from the data list given at
 * construction. The header holder kind is picked from the aggregation the view passed in. Each row
 * holder inflates one item layout and fills it from a single stat.
 */
package com.zalrobex.sdk.stats.view.network.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setLocation
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class NetworkDevicesStatAdapter(private val aggregation: Aggregation, private val data: List<SectionItem<WeplanDate, NetworkDevicesStat>>) : SectioningAdapter() {

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        // An empty View, full width with wrap-content height, is returned as the ghost header, so
        // it carries no content of its own.
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GhostHeaderViewHolder(view)
    }

    override fun doesSectionHaveHeader(sectionIndex: Int) = data[sectionIndex].hasHeader()

    override fun getNumberOfSections() = data.size

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder {
        // Daily aggregation gets a daily date header, while hourly and every custom aggregation
        // share the hourly one. Because the when is used as an expression, a new Aggregation
        // subtype needs a branch here.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly,
            is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {

        // A section whose header is null leaves the holder unbound rather than passing null to
        // bind.
        val sectionHeader = data[sectionIndex].sectionHeader ?: return
        val holder = viewHolder as DateHeader

        holder.bind(sectionHeader)
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int) = data[sectionIndex].sectionItems.size

    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder {
        return NetworkDevicesStatHolder(parent)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        (viewHolder as NetworkDevicesStatHolder).bind(data[sectionIndex].sectionItems[itemIndex] as NetworkDevicesStat)
    }

    /**
     * The view parameter defaults to inflating the item layout against parent without attaching
     * it, so callers pass only the parent.
     */
    class NetworkDevicesStatHolder(parent: ViewGroup, view: View = LayoutInflater.from(parent.context).inflate(R.layout.network_devices_item, parent, false)) : ItemViewHolder(view) {

        private val date: TextView = view.findViewById(R.id.networkDevicesDate)
        private val ssid: TextView = view.findViewById(R.id.networkDevicesSsid)
        private val bssid: TextView = view.findViewById(R.id.networkDevicesBssid)
        private val ip: TextView = view.findViewById(R.id.networkDevicesIp)
        private val networkDevicesCount: TextView = view.findViewById(R.id.networkDevicesCount)
        private val location: ImageView = view.findViewById(R.id.networkDevicesLocation)

        fun bind(stat: NetworkDevicesStat) {
            date.text = formatAsHour(stat.date)
            ssid.text = stat.ssid
            bssid.text = stat.bssid
            ip.text = stat.ip
            // Shows the value from connectedDevicesCount as plain decimal text.
            networkDevicesCount.text = stat.connectedDevicesCount().toString()
            // The location icon state depends only on whether the stat carries location data.
            location.setLocation(stat.locationStat != null)
        }

        /**
         * Prints 24-hour hours and minutes, for example 14:05. No zone is set on the formatter, so
         * Joda uses its default time zone.
         */
        private fun formatAsHour(date: WeplanDate): String = DateTimeFormat.forPattern("HH:mm").print(date.millis)
    }


}
