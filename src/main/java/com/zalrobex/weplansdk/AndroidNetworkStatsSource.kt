/*
 * Reads per-app network usage from Android's NetworkStatsManager and returns it as StatSample
 * lists. Each of the four interval getters picks one combination of summary or detail query and
 * mobile or Wi-Fi network. It passes that combination to queryStats and drains the returned
 * NetworkStats cursor through toBucketList. Mobile queries pass the name of subscriberIdDataSource
 * as the subscriber id, and Wi-Fi queries pass null. A failed query is logged and becomes an empty
 * list, so callers never get null.
 */
package com.zalrobex.weplansdk

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AppUsageStat.AppUsageData
import com.zalrobex.weplansdk.StatsIntervalProvider.StatSample

internal class AndroidNetworkStatsSource(
    context: Context,
    private val subscriberIdDataSource: NamedEntity
) : StatsIntervalProvider {

    /**
     * Fetched on the first query rather than at construction; the context is used only inside this
     * initializer.
     */
    private val networkStatsManager: NetworkStatsManager by lazy {
        context.getSystemService(NetworkStatsManager::class.java)
    }

    /**
     * Summary query on the mobile network; the subscriber id is read from subscriberIdDataSource
     * again on every call, so a changed name is picked up.
     */
    override fun getStatsByDay(interval: WeplanInterval): List<StatSample> {
        return queryStats(true, TYPE_MOBILE, subscriberIdDataSource.name, interval)
            ?.toBucketList()
            .orEmpty()
    }

    override fun getStatsByWeek(interval: WeplanInterval): List<StatSample> {
        return queryStats(true, TYPE_WIFI, null, interval)
            ?.toBucketList()
            .orEmpty()
    }

    /**
     * Same network and subscriber id as getStatsByDay, but through the detail query.
     */
    override fun getStatsByMonth(interval: WeplanInterval): List<StatSample> {
        return queryStats(false, TYPE_MOBILE, subscriberIdDataSource.name, interval)
            ?.toBucketList()
            .orEmpty()
    }

    override fun getStatsByYear(interval: WeplanInterval): List<StatSample> {
        return queryStats(false, TYPE_WIFI, null, interval)
                ?.toBucketList()
            .orEmpty()
    }

    /**
     * Catches any Exception from either query, such as a SecurityException, and logs it. It then
     * returns null, which the getters' safe call and orEmpty turn into an empty list.
     */
    private fun queryStats(aggregated: Boolean, type: Int, subscriberId: String?, interval: WeplanInterval): NetworkStats? {
        try {
            return if (aggregated) {
                networkStatsManager.querySummary(type, subscriberId, interval.startMillis, interval.endMillis)
            } else {
                networkStatsManager.queryDetails(type, subscriberId, interval.startMillis, interval.endMillis)
            }
        } catch (e: Exception) {
            Logger.error(e, "Error recovering network stats using NetworkStatsManager")
        }
        return null
    }

    /**
     * Consumes the cursor: afterwards hasNextBucket is false, so a second call on the same
     * NetworkStats returns an empty list.
     */
    private fun NetworkStats.toBucketList(): List<StatSample> {
        val list = mutableListOf<StatSample>()
        while (this.hasNextBucket()) {
            // A fresh Bucket is needed on each step because every wrapper keeps a reference to its
            // bucket and reads it only when asked. Reusing one object would make every item report
            // the last bucket's values.
            val bucket = NetworkStats.Bucket()
            this.getNextBucket(bucket)
            list.add(NetworkStatsBucketItem(bucket))
        }
        return list
    }

    /**
     * Read-through view over one bucket: each property reads the bucket when accessed, and endDate
     * and startDate build a new WeplanDate on every read.
     */
    private class NetworkStatsBucketItem(private val bucket: NetworkStats.Bucket) : StatSample {

        override val bytesIn: Long
            get() = bucket.rxBytes
        override val bytesOut: Long
            get() = bucket.txBytes
        override val durationMillis: Long
            get() = bucket.rxPackets
        override val uptimeMillis: Long
            get() = bucket.txPackets

        override val endDate: WeplanDate
            get() = WeplanDate(bucket.endTimeStamp)
        override val startDate: WeplanDate
            get() = WeplanDate(bucket.startTimeStamp)

        /**
         * STATE_DEFAULT and STATE_FOREGROUND map directly; any other value, such as STATE_ALL,
         * becomes Unknown.
         */
        override val state: AppUsageData.UsageState
            get() = when (bucket.state) {
                NetworkStats.Bucket.STATE_DEFAULT ->
                    AppUsageData.UsageState.Default
                NetworkStats.Bucket.STATE_FOREGROUND ->
                    AppUsageData.UsageState.Foreground
                else ->
                    AppUsageData.UsageState.Unknown
            }

        override val uid: Int
            get() = bucket.uid
        override val isActive: Boolean?
            get() {
                if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                    when (bucket.roaming) {
                        NetworkStats.Bucket.ROAMING_NO -> {
                            return false
                        }
                        NetworkStats.Bucket.ROAMING_YES -> {
                            return true
                        }
                        else -> {
                            // NOP
                        }
                    }
                }
                return null
            }
        override val isRoaming: Boolean?
            get() {

                if (OSVersionUtils.isGreaterOrEqualThanOreo()) {

                    when (bucket.metered) {
                        NetworkStats.Bucket.METERED_NO -> {
                            return false
                        }
                        NetworkStats.Bucket.METERED_YES -> {
                            return true
                        }
                        else -> {
                            // NOP
                        }
                    }

                }

                return null
            }
    }
}
