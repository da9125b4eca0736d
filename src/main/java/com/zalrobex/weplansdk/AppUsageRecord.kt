/*
 * Describes one app's usage record with launches, time and bytes split by 2G, 3G, 4G, wifi and
 * unknown network, together with date and IP-range data. Implementers supply the raw per-network
 * values and the two consumption checks, and the byte checks and totals are derived here.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AppUsageRecord : GeoReferencedEvent, DatedEvent {

    override val date: WeplanDate

    val appName: String
    val packageName: String
    val uid: Int

    val datetime: WeplanDate

    val launches2G: Int
    val launches3G: Int
    val launches4G: Int
    val launchesWifi: Int

    val launchesUnknown: Int

    val timeUsage2GInMillis: Long
    val timeUsage3GInMillis: Long
    val timeUsage4GInMillis: Long
    val timeUsageWifiInMillis: Long
    val timeUsageUnknownInMillis: Long

    val bytesIn2G: Long
    val bytesIn3G: Long
    val bytesIn4G: Long
    val bytesInWifi: Long
    val bytesInUnknown: Long

    val bytesOut2G: Long
    val bytesOut3G: Long
    val bytesOut4G: Long
    val bytesOutWifi: Long
    val bytesOutUnknown: Long

    val mnc: Int

    val granularity: Int

    val providerIpRange: String

    val idIpRange: Int
    val ipRangeStart: String
    val ipRangeEnd: String

    fun hasWifiConsumption(): Boolean

    fun hasMobileConsumption(): Boolean

    fun hasUnknownBytes(): Boolean =
        bytesOutUnknown > 0L || bytesInUnknown > 0L

    fun hasWifiBytes(): Boolean =
        bytesInWifi > 0L || bytesOutWifi > 0L

    fun hasMobileBytes(): Boolean =
        bytesIn4G > 0L || bytesIn3G > 0L || bytesIn2G > 0L || bytesOut4G > 0L || bytesOut3G > 0L || bytesOut2G > 0L

    /**
     * Built on the abstract consumption checks, not on the byte helpers above, so its result
     * depends on how each implementer defines consumption.
     */
    fun hasAnyConsumption(): Boolean =
        hasWifiConsumption() || hasMobileConsumption()

    /**
     * Each total sums all five buckets; for example, 2 launches on wifi and 3 on 4G give 5.
     */
    val totalLaunches: Int
        get() = launches2G + launches3G + launches4G + launchesWifi + launchesUnknown

    val totalTimeUsageInMillis: Long
        get() = timeUsage2GInMillis + timeUsage3GInMillis + timeUsage4GInMillis + timeUsageWifiInMillis + timeUsageUnknownInMillis

    fun hasUsageStatsPermission(): Boolean

    override val defaultDatetime: WeplanDate
        get() = datetime
    /**
     * The record never reports roaming, and defaultDatetime simply returns datetime.
     */
    override val isRoaming: Boolean
        get() = false
}
