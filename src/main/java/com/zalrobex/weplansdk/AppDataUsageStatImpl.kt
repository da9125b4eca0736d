/*
 * Presents a NetworkEvent as an AppDataUsageStat by reading reused event members as per-network
 * usage values. The event's coverage is sorted once, at construction, into exactly one of 2G, 3G,
 * 4G or unknown. Each technology-specific getter then passes the event value through only when its
 * class matches, and returns zero otherwise. Wifi values and the permission flag ignore the
 * coverage class.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.data.AppDataUsageStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

class AppDataUsageStatImpl(private val event: NetworkEvent) : AppDataUsageStat {

    /**
     * Coverage is read once at construction; every other value is read from the event on each
     * access.
     * The event's members carry what AppConsumptionCollector.DataAppConsumption stores in them:
     * subscriptionId the launches, mobileDownloadBytes the usage time, isForeground the usage-stats
     * permission, foreground/backgroundDownloadBytes the mobile bytes in/out,
     * foreground/backgroundMobileBytes the wifi bytes and foreground/backgroundUploadBytes the
     * roaming bytes (as AppCellTrafficAggregator books them).
     */
    private val coverage = event.network.coverage.toCoverageStat()
    private val is2G = coverage == CoverageStat.COVERAGE_2G
    private val is3G = coverage == CoverageStat.COVERAGE_3G
    private val is4G = coverage == CoverageStat.COVERAGE_4G
    /**
     * The three flags compare one coverage value, so at most one of them is true, and unknown is
     * their complement; for any coverage exactly one of the four is true.
     */
    private val isUnknown = !(is2G || is3G || is4G)


    override val uid: Int
        get() = event.uid
    override val packageName: String
        get() = event.packageName
    override val appName: String
        get() = event.appName
    override val date: WeplanDate
        get() = event.dateTime
    /**
     * Wifi getters are never gated by coverage, so an event with 4G coverage still reports its
     * wifi launches, time and bytes here, alongside the 4G mobile values.
     */
    override val wifiLaunches: Int
        get() = event.subscriptionId
    override val wifiTimeUsage: TimeDuration
        get() = TimeDuration.get(event.mobileDownloadBytes)
    override val wifiConsumptionDownload: DataConsumption
        get() = DataConsumption.get(event.foregroundMobileBytes)
    override val wifiConsumptionUpload: DataConsumption
        get() = DataConsumption.get(event.backgroundMobileBytes)
    /**
     * Example: with 3G coverage and foregroundDownloadBytes of 500, this returns 0, the 3G getter
     * returns 500, and the 4G and unknown getters return 0. Summing the four download getters
     * therefore always gives the event's value.
     */
    override val mobileConsumptionDownload2G: DataConsumption
        get() = DataConsumption.get(if(is2G) event.foregroundDownloadBytes else 0L)
    override val mobileConsumptionUpload2G: DataConsumption
        get() = DataConsumption.get(if(is2G) event.backgroundDownloadBytes else 0L)
    override val launches2G: Int
        get() = if(is2G) event.subscriptionId else 0
    override val timeUsage2G: TimeDuration
        get() = TimeDuration.get(if(is2G) event.mobileDownloadBytes else 0L)
    override val mobileConsumptionDownload3G: DataConsumption
        get() = DataConsumption.get(if(is3G) event.foregroundDownloadBytes else 0L)
    override val mobileConsumptionUpload3G: DataConsumption
        get() = DataConsumption.get(if(is3G) event.backgroundDownloadBytes else 0L)
    override val launches3G: Int
        get() = if(is3G) event.subscriptionId else 0
    override val timeUsage3G: TimeDuration
        get() = TimeDuration.get(if(is3G) event.mobileDownloadBytes else 0L)
    override val mobileConsumptionDownload4G: DataConsumption
        get() = DataConsumption.get(if(is4G) event.foregroundDownloadBytes else 0L)
    override val mobileConsumptionUpload4G: DataConsumption
        get() = DataConsumption.get(if(is4G) event.backgroundDownloadBytes else 0L)
    override val launches4G: Int
        get() = if(is4G) event.subscriptionId else 0
    override val timeUsage4G: TimeDuration
        get() = TimeDuration.get(if(is4G) event.mobileDownloadBytes else 0L)
    override val unknownConsumptionDownload: DataConsumption
        get() = DataConsumption.get(if(isUnknown) event.foregroundDownloadBytes else 0L)
    override val unknownConsumptionUpload: DataConsumption
        get() = DataConsumption.get(if(isUnknown) event.backgroundDownloadBytes else 0L)
    override val launchesUnknown: Int
        get() = if(isUnknown) event.subscriptionId else 0
    override val timeUsageUnknown: TimeDuration
        get() = TimeDuration.get(if(isUnknown) event.mobileDownloadBytes else 0L)
    /**
     * Roaming has only 2G, 3G and 4G getters, so when coverage is unknown all six roaming getters
     * return zero and the event's roaming bytes appear in none of them.
     */
    override val roamingConsumptionDownload2G: DataConsumption
        get() = DataConsumption.get(if(is2G) event.foregroundUploadBytes else 0L)
    override val roamingConsumptionDownload3G: DataConsumption
        get() = DataConsumption.get(if(is3G) event.foregroundUploadBytes else 0L)
    override val roamingConsumptionDownload4G: DataConsumption
        get() = DataConsumption.get(if(is4G) event.foregroundUploadBytes else 0L)
    override val roamingConsumptionUpload2G: DataConsumption
        get() = DataConsumption.get(if(is2G) event.backgroundUploadBytes else 0L)
    override val roamingConsumptionUpload3G: DataConsumption
        get() = DataConsumption.get(if(is3G) event.backgroundUploadBytes else 0L)
    override val roamingConsumptionUpload4G: DataConsumption
        get() = DataConsumption.get(if(is4G) event.backgroundUploadBytes else 0L)
    /**
     * Returns the event's isForeground flag, which holds the usage-stats permission as the class
     * comment describes, not whether the app is in the foreground.
     */
    override fun hasUsageStatsPermission(): Boolean {
        return event.isForeground
    }
}
