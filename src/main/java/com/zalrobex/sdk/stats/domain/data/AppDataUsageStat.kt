/*
 * Describes one app's network usage on a date. It holds the app's identity and the bytes moved,
 * split across 2G, 3G and 4G mobile, the same split in roaming, Wi-Fi, and unknown connections. It
 * also holds launch counts and usage time per connection kind. Every figure is abstract except
 * totalConsumption, which combines the sixteen byte buckets each time it is read.
 */
package com.zalrobex.sdk.stats.domain.data

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface AppDataUsageStat {
    val date: WeplanDate

    // App Info
    val appName: String
    val packageName: String
    val uid: Int

    // mobile connection information
    val mobileConsumptionDownload2G: DataConsumption
    val mobileConsumptionUpload2G: DataConsumption
    val mobileConsumptionDownload3G: DataConsumption
    val mobileConsumptionUpload3G: DataConsumption
    val mobileConsumptionDownload4G: DataConsumption
    val mobileConsumptionUpload4G: DataConsumption

    // mobile roaming system
    val roamingConsumptionDownload2G: DataConsumption
    val roamingConsumptionUpload2G: DataConsumption
    val roamingConsumptionDownload3G: DataConsumption
    val roamingConsumptionUpload3G: DataConsumption
    val roamingConsumptionDownload4G: DataConsumption
    val roamingConsumptionUpload4G: DataConsumption

    // wifi connection information
    val wifiConsumptionDownload: DataConsumption
    val wifiConsumptionUpload: DataConsumption

    // unknown state connection consumption information
    val unknownConsumptionDownload: DataConsumption
    val unknownConsumptionUpload: DataConsumption

    // Consumption
    val totalConsumption: DataConsumption
        get() {
            return DataConsumption.get(
                listOf(
                    mobileConsumptionDownload2G,
                    mobileConsumptionUpload2G,
                    mobileConsumptionDownload3G,
                    mobileConsumptionUpload3G,
                    mobileConsumptionDownload4G,
                    mobileConsumptionUpload4G,
                    roamingConsumptionDownload2G,
                    roamingConsumptionUpload2G,
                    roamingConsumptionDownload3G,
                    roamingConsumptionUpload3G,
                    roamingConsumptionDownload4G,
                    roamingConsumptionUpload4G,
                    wifiConsumptionDownload,
                    wifiConsumptionUpload,
                    unknownConsumptionDownload,
                    unknownConsumptionUpload
                )
            )
        }

    // launches
    val launches2G: Int
    val launches3G: Int
    val launches4G: Int
    val launchesUnknown: Int
    val wifiLaunches: Int

    // Time Consuming
    val timeUsage2G: TimeDuration
    val timeUsage3G: TimeDuration
    val timeUsage4G: TimeDuration
    val timeUsageUnknown: TimeDuration
    val wifiTimeUsage: TimeDuration

    fun hasUsageStatsPermission(): Boolean
}
