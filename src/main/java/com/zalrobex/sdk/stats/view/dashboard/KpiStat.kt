/*
 * Catalogs the statistics screens the dashboard can offer. Each entry pairs a string id with an
 * icon, a name string, a background color and the Activity class to open. A companion holds
 * process-wide display settings, the current item list and column count, which updateItems
 * replaces together. The companion also turns lists of string ids back into entries.
 */
package com.zalrobex.sdk.stats.view.dashboard

import androidx.annotation.ColorRes

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.view.call.CallActivity
import com.zalrobex.sdk.stats.view.cell.data.CellDataActivity
import com.zalrobex.sdk.stats.view.cell.snapshot.NetworkCellActivity
import com.zalrobex.sdk.stats.view.coverage.CoverageTimeActivity
import com.zalrobex.sdk.stats.view.data.GlobalDataUsageStatActivity
import com.zalrobex.sdk.stats.view.indoor.IndoorActivity
import com.zalrobex.sdk.stats.view.location.cell.LocationCellActivity
import com.zalrobex.sdk.stats.view.network.devices.NetworkDevicesActivity
import com.zalrobex.sdk.stats.view.ping.PingActivity
import com.zalrobex.sdk.stats.view.route.CellStatusRouteActivity
import com.zalrobex.sdk.stats.view.route.DeviceStatusRouteActivity
import com.zalrobex.sdk.stats.view.throughput.global.GlobalThroughputActivity
import com.zalrobex.sdk.stats.view.throughput.speedtest.SpeedTestActivity
import com.zalrobex.sdk.stats.view.video.VideoStatActivity
import com.zalrobex.sdk.stats.view.web.WebStatActivity

/**
 * The id strings match the constant names, but lookups compare against id rather than name, so
 * renaming a constant leaves stored ids working.
 */
enum class KpiStat(val id: String,
                  val logoResourceId: Int,
                  val nameResourceId: Int,
                  @ColorRes val backgroundColorResourceId: Int,
                  val clazz: Class<*>) {
    GlobalThroughput("GlobalThroughput", R.drawable.ic_cloud_download,
        R.string.stat_global_throughput, R.color.statThroughput, GlobalThroughputActivity::class.java),
    SpeedTest("SpeedTest", R.drawable.ic_cloud_download, R.string.stat_speedtest, R.color.statThroughput, SpeedTestActivity::class.java),
    Ping("Ping", R.drawable.ic_wifi, R.string.stat_ping, R.color.statPing, PingActivity::class.java),
    CoverageTime("CoverageTime", R.drawable.ic_network_cell, R.string.stat_coverage_time, R.color.statCoverageTime, CoverageTimeActivity::class.java),
    Call("Call", R.drawable.ic_call, R.string.stat_call, R.color.statCall, CallActivity::class.java),
    CellData("CellData", R.drawable.ic_network_cell, R.string.stat_cell_data, R.color.statCell, CellDataActivity::class.java),
    CellSnapshot("CellSnapshot", R.drawable.ic_network_cell, R.string.stat_cell_snapshot, R.color.statCell, NetworkCellActivity::class.java),
    Indoor("Indoor", R.drawable.ic_indoor_outdoor, R.string.stat_indoor_outdoor, R.color.statIndoor, IndoorActivity::class.java),
    NetworkDevices("NetworkDevices", R.drawable.ic_screen_on, R.string.stat_network_devices, R.color.networkDevices, NetworkDevicesActivity::class.java),
    VideoAnalysis("VideoAnalysis", R.drawable.ic_movie, R.string.stat_video_analysis, R.color.videoAnalysis, VideoStatActivity::class.java),
    LocationCell("LocationCell", R.drawable.ic_not_listed_location, R.string.stat_location_cell, R.color.locationCell, LocationCellActivity::class.java),
    CellStatus("CellStatus", R.drawable.ic_sim, R.string.stat_cell_status, R.color.statCellStatus, CellStatusRouteActivity::class.java),
    DeviceStatus("DeviceStatus", R.drawable.ic_cpu, R.string.stat_device_status, R.color.statCellStatus, DeviceStatusRouteActivity::class.java),
    NetworkUsage("NetworkUsage", R.drawable.ic_network_cell, R.string.stat_global_data_usage, R.color.networkUsage, GlobalDataUsageStatActivity::class.java),
    WebAnalysis("WebAnalysis", R.drawable.ic_chrome, R.string.stat_web_analysis, R.color.statWebAnalysis, WebStatActivity::class.java);

    companion object {

        /**
         * Defaults to every entry in declaration order; the private setter means only updateItems
         * can replace the list.
         */
        var items: List<KpiStat> = values().toList()
            private set

        /**
         * The grid width starts at four columns until updateItems sets another value.
         */
        var columns: Int = 4
            private set

        /**
         * Columns and items are set in one call, so the layout width always arrives with the list
         * it is meant for.
         */
        fun updateItems(columns: Int, items: List<KpiStat>) {
            this.columns = columns
            this.items = items
        }

        /**
         * Unknown ids are dropped while order and duplicates are kept: ["Ping", "Foo", "Ping"]
         * yields [Ping, Ping], and an empty list yields an empty list.
         */
        fun get(idList: List<String>): List<KpiStat> {

            val knownIds = KpiStat.values().map { it.id }
            val validIds = idList.filter { knownIds.contains(it) }

            return validIds.mapNotNull { id ->
                getById(id)
            }

        }

        /**
         * Scans the entries in declaration order and returns the first one with a matching id, or
         * null if none matches; ids are compared exactly, so "ping" does not match Ping.
         */
        fun getById(id: String): KpiStat? {
            return KpiStat.values().firstOrNull {
                it.id == id
            }
        }

    }
}
