package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.data.AppDataUsageStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

/**
 * Places one event's mobile bytes, launches and time in exactly one coverage bucket (2G, 3G, 4G or
 * unknown), and every other bucket reports zero. For example, 4G coverage with 500 download bytes
 * gives mobileConsumptionDownload4G = 500 and 0 for the 2G, 3G and unknown buckets.
 */
class AppDataUsageStatImpl(private val event: NetworkEvent) : AppDataUsageStat {

    /**
     * Coverage is read once at construction; every other value is read from the event on each
     * access.
     */
    private val coverage = event.getNetwork().getCoverage().toCoverageStat()
    private val is2G = coverage == CoverageStat.COVERAGE_2G
    private val is3G = coverage == CoverageStat.COVERAGE_3G
    private val is4G = coverage == CoverageStat.COVERAGE_4G
    /**
     * Any coverage other than 2G, 3G or 4G lands in the unknown bucket, so at most one flag is
     * true.
     */
    private val isUnknown = !(is2G || is3G || is4G)


    override val uid: Int
        get() = event.getUid()
    override val packageName: String
        get() = event.getPackageName()
    override val appName: String
        get() = event.getAppName()
    override val date: WeplanDate
        get() = event.getDateTime()
    /**
     * Launches and time usage are reported here whatever the coverage, and again in the matching
     * mobile bucket.
     */
    override val wifiLaunches: Int
        get() = event.getLaunches()
    override val wifiTimeUsage: TimeDuration
        get() = TimeDuration.get(event.getTimeUsage())
    override val wifiConsumptionDownload: DataConsumption
        get() = DataConsumption.get(event.getWifiDownloadBytes())
    override val wifiConsumptionUpload: DataConsumption
        get() = DataConsumption.get(event.getWifiUploadBytes())
    override val mobileConsumptionDownload2G: DataConsumption
        get() = DataConsumption.get(if(is2G) event.getDownloadBytes() else 0L)
    override val mobileConsumptionUpload2G: DataConsumption
        get() = DataConsumption.get(if(is2G) event.getUploadBytes() else 0L)
    override val launches2G: Int
        get() = if(is2G) event.getLaunches() else 0
    override val timeUsage2G: TimeDuration
        get() = TimeDuration.get(if(is2G) event.getTimeUsage() else 0L)
    override val mobileConsumptionDownload3G: DataConsumption
        get() = DataConsumption.get(if(is3G) event.getDownloadBytes() else 0L)
    override val mobileConsumptionUpload3G: DataConsumption
        get() = DataConsumption.get(if(is3G) event.getUploadBytes() else 0L)
    override val launches3G: Int
        get() = if(is3G) event.getLaunches() else 0
    override val timeUsage3G: TimeDuration
        get() = TimeDuration.get(if(is3G) event.getTimeUsage() else 0L)
    override val mobileConsumptionDownload4G: DataConsumption
        get() = DataConsumption.get(if(is4G) event.getDownloadBytes() else 0L)
    override val mobileConsumptionUpload4G: DataConsumption
        get() = DataConsumption.get(if(is4G) event.getUploadBytes() else 0L)
    override val launches4G: Int
        get() = if(is4G) event.getLaunches() else 0
    override val timeUsage4G: TimeDuration
        get() = TimeDuration.get(if(is4G) event.getTimeUsage() else 0L)
    override val unknownConsumptionDownload: DataConsumption
        get() = DataConsumption.get(if(isUnknown) event.getDownloadBytes() else 0L)
    override val unknownConsumptionUpload: DataConsumption
        get() = DataConsumption.get(if(isUnknown) event.getUploadBytes() else 0L)
    override val launchesUnknown: Int
        get() = if(isUnknown) event.getLaunches() else 0
    override val timeUsageUnknown: TimeDuration
        get() = TimeDuration.get(if(isUnknown) event.getTimeUsage() else 0L)
    /**
     * Roaming has no unknown bucket, so with unknown coverage every roaming field is zero.
     */
    override val roamingConsumptionDownload2G: DataConsumption
        get() = DataConsumption.get(if(is2G) event.getRoamingDownloadBytes() else 0L)
    override val roamingConsumptionDownload3G: DataConsumption
        get() = DataConsumption.get(if(is3G) event.getRoamingDownloadBytes() else 0L)
    override val roamingConsumptionDownload4G: DataConsumption
        get() = DataConsumption.get(if(is4G) event.getRoamingDownloadBytes() else 0L)
    override val roamingConsumptionUpload2G: DataConsumption
        get() = DataConsumption.get(if(is2G) event.getRoamingUploadBytes() else 0L)
    override val roamingConsumptionUpload3G: DataConsumption
        get() = DataConsumption.get(if(is3G) event.getRoamingUploadBytes() else 0L)
    override val roamingConsumptionUpload4G: DataConsumption
        get() = DataConsumption.get(if(is4G) event.getRoamingUploadBytes() else 0L)
    override fun hasUsageStatsPermission(): Boolean {
        return event.hasUsageStatsPermission()
    }
}
