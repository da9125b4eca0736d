package com.zalrobex.weplansdk

/**
 * The app usage records of one provider ip range, synced as one item.
 */
interface ProviderNetworkRange : SdkInfo2 {
    val ipRanges: List<AppUsageRecord>
    val granularity: Int
    val idIpRange: Int
    val ipRangeStart: String
    val ipRangeEnd: String
    val mnc: Int
    val providerIpRange: String
    fun hasUsageStatsPermission(): Boolean
}
