/*
 * Loads network-devices stats off the main thread and groups them into dated sections for the
 * adapter. getData asks the global aggregation for the interval around the given date and reads
 * the repository for that range. It buckets each stat by the millis that the section aggregation's
 * parseDate returns for its date, then sorts newest first at both levels. The list is handed to
 * the callback on the UI thread, and getAdapter wraps that list.
 */
package com.zalrobex.sdk.stats.view.network.devices

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class NetworkDevicesDailyView(context: Context) : DailySummaryView<SectionItem<WeplanDate, NetworkDevicesStat>, NetworkDevicesStatAdapter>(context) {

    private class SectionNetworkDevices(override val sectionHeader: WeplanDate,
                                        override val sectionItems: List<NetworkDevicesStat>) : SectionItem<WeplanDate, NetworkDevicesStat>

    /**
     * Resolved on first use, which happens inside the background block of getData.
     */
    private val repository: NetworkDevicesStatsRepository<NetworkDevicesStat> by lazy { getRepositoryStatsProvider(context).networkDevicesStatsRepository }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, NetworkDevicesStat>>): NetworkDevicesStatAdapter {
        return NetworkDevicesStatAdapter(aggregationSection, dataList)
    }

    override fun getData(aggregationGlobal: Aggregation, aggregationSection: Aggregation, date: WeplanDate, callback: (List<SectionItem<WeplanDate, NetworkDevicesStat>>) -> Unit) {

        doAsync {
            val interval = aggregationGlobal.getInterval(date)

            val data = repository.getData(interval.startDateTime, interval.endDateTime)
            val result = mutableMapOf<Long, MutableList<NetworkDevicesStat>>()

            // Group stats by the section aggregation date
            data.forEach {

                // Stats whose parsed dates give equal millis share one key, so each section
                // collects every stat of that period.
                val key = aggregationSection.parseDate(it.date).millis
                result.getOrPut(key) { mutableListOf() }
                        .add(it)
            }

            val resultList = result.map {
                // The header is rebuilt from the key millis, and items are ordered by their own
                // date, latest first.
                SectionNetworkDevices(WeplanDate(it.key), it.value.sortedByDescending { stat -> stat.date.millis })
            }.sortedByDescending { it.sectionHeader.millis }

            // An empty repository result still reaches the callback, as an empty list.
            uiThread { callback(resultList) }
        }
    }
}
