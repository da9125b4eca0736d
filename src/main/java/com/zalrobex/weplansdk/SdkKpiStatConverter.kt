/*
 * Converts a SnapshotSummary into a KpiSyncInfoStat for the stats module. parse wraps the summary
 * in an inner adapter. The adapter maps the summary's snapshot store type to an SdkKpiStat once,
 * at construction. It reads count and date from the summary again on every access.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.sync.KpiSyncInfoStat
import com.zalrobex.sdk.stats.domain.sync.SdkKpiStat
import com.zalrobex.utils.date.WeplanDate

class SdkKpiStatConverter : ModelStatConverter<SnapshotSummary<*, *>, KpiSyncInfoStat> {

    private inner class SdkKpiStatConverterStats<SNAPSHOT : Any, DATA : SdkInfo2>(private val from: SnapshotSummary<SNAPSHOT, DATA>) :
        KpiSyncInfoStat {
        /**
         * The mapping runs in the initializer, so parse throws NotImplementedError at once for an
         * AnyEventType summary, not on a later kpiStat read.
         */
        private val sdkKpiStat = from.getSnapshotStore().toSdkKpiStat()
        override val kpiStat: SdkKpiStat get() = sdkKpiStat
        override val count: Int get() = from.getCount()
        override val date: WeplanDate get() = from.getDate()
    }

    /**
     * Declares the raw SnapshotSummary class as the accepted source type, so summaries with any
     * type arguments match.
     */
    override val fromClazz: Class<SnapshotSummary<*, *>>
        get() = SnapshotSummary::class.java

    override fun parse(from: SnapshotSummary<*, *>): KpiSyncInfoStat {
        return SdkKpiStatConverterStats(from)
    }

    /**
     * Maps each specific event type one-to-one onto its stat, e.g. IndoorOutdoorEventType to
     * Indoor. The when has no else, so a new SdkEventType2 must be added here before this
     * compiles.
     */
    private fun <SNAPSHOT : Any, DATA : SdkInfo2> SdkEventType2<SNAPSHOT, DATA>.toSdkKpiStat(): SdkKpiStat {
        return when (this) {
            is SdkEventType2.AnyEventType -> throw NotImplementedError()
            SdkEventType2.AppCellTrafficEventType -> SdkKpiStat.AppCellTraffic
            SdkEventType2.AppStatsEventType -> SdkKpiStat.AppStats
            SdkEventType2.AppUsageEventType -> SdkKpiStat.AppUsage
            SdkEventType2.BatteryEventType -> SdkKpiStat.Battery
            SdkEventType2.CellDataEventType -> SdkKpiStat.CellData
            SdkEventType2.GlobalThroughputEventType -> SdkKpiStat.GlobalThroughput
            SdkEventType2.IndoorOutdoorEventType -> SdkKpiStat.Indoor
            SdkEventType2.LocationEventType -> SdkKpiStat.Location
            SdkEventType2.LocationCellEventType -> SdkKpiStat.LocationCell
            SdkEventType2.NetworkDevicesEventType -> SdkKpiStat.NetworkDevices
            SdkEventType2.PhoneEventType -> SdkKpiStat.Phone
            SdkEventType2.PingEventType -> SdkKpiStat.Ping
            SdkEventType2.ScanWifiEventType -> SdkKpiStat.ScanWifi
            SdkEventType2.SpeedTestEventType -> SdkKpiStat.SpeedTest
            SdkEventType2.VideoEventType -> SdkKpiStat.Video
            SdkEventType2.WebEventType -> SdkKpiStat.Web
        }
    }
}
