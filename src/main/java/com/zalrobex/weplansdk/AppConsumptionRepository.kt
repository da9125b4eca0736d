/*
 * Builds per-app data consumption snapshots for a date range by pairing stat samples with a
 * uid-to-app lookup. Each of the four queries gets a data source from
 * internetDataDetailDataSourceProvider. It asks that source for samples over a WeplanInterval of
 * the two dates, grouped by month, year, week or day. It then wraps those samples and the current
 * app map in a DefaultConsumptionSnapshot. The snapshot lazily exposes the samples one by one and,
 * separately, summed per uid, with unmatched uids shown as UnknownAppInfo.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.weplansdk.DataConsumptionRepository.DataConsumption
import com.zalrobex.weplansdk.StatsIntervalProvider.StatSample

internal class AppConsumptionRepository(private val marketShareRepository: WifiStatsProvider,
                               private val internetDataDetailDataSourceProvider: Provider3,
                               private val appFlags: List<AppInfo.AppCategory> = AppInfo.AppCategory.values
) : DataConsumptionRepository {

    /**
     * A getter with no backing field, so every query calls getStatsByType again and builds a fresh
     * map rather than reusing an earlier one.
     */
    private val installedApps: Map<Int, AppInfo>
        get() {
            // Entries are copied into a new HashMap, so the tethering entry can be added without
            // changing what getStatsByType returned.
            val installedAppsList = marketShareRepository.getStatsByType(appFlags).toMap(HashMap())
            // Tethering samples then resolve to a named app instead of UnknownAppInfo; any entry
            // already under this uid is replaced.
            installedAppsList[AppInfo.TetheringGlobalAppInfo.uid] = AppInfo.TetheringGlobalAppInfo
            return installedAppsList
        }

    override fun getMobileDataConsumption(startDate: WeplanDate, endDate: WeplanDate): DataConsumption {
        // Inside with, the grouping call resolves on the data source; provider.get() is called
        // once per query.
        return with(internetDataDetailDataSourceProvider.get()) {
            DefaultConsumptionSnapshot(startDate, endDate, installedApps, getStatsByMonth(WeplanInterval(startDate, endDate)))
        }
    }

    override fun getMobileDataConsumptionDetail(startDate: WeplanDate, endDate: WeplanDate): DataConsumption {
        return with(internetDataDetailDataSourceProvider.get()) {
            DefaultConsumptionSnapshot(startDate, endDate, installedApps, getStatsByYear(WeplanInterval(startDate, endDate)))
        }
    }

    override fun getWifiDataConsumption(startDate: WeplanDate, endDate: WeplanDate): DataConsumption {
        return with(internetDataDetailDataSourceProvider.get()) {
            DefaultConsumptionSnapshot(startDate, endDate, installedApps, getStatsByWeek(WeplanInterval(startDate, endDate)))
        }
    }

    override fun getWifiDataConsumptionDetail(startDate: WeplanDate, endDate: WeplanDate): DataConsumption {
        return with(internetDataDetailDataSourceProvider.get()) {
            DefaultConsumptionSnapshot(startDate, endDate, installedApps, getStatsByDay(WeplanInterval(startDate, endDate)))
        }
    }

    /**
     * Keeps the raw sample list and app map; both derived views are built on first access and
     * cached after that.
     */
    private class DefaultConsumptionSnapshot(
        override val dateStart: WeplanDate,
        private val endDate: WeplanDate,
        appsInstalledMap: Map<Int, AppInfo>,
        consumptionInfoList: List<StatSample>
    ) : DataConsumption {

        /**
         * One StatePeriod per sample, in input order; samples sharing a uid stay separate here,
         * unlike appConsumptionMap.
         */
        private val appConsumptionList: List<StatePeriod> by lazy {
            consumptionInfoList.map { consumption ->
                val appInfo = appsInstalledMap[consumption.uid] ?: UnknownAppInfo(consumption.uid)
                wrapConsumption(consumption, appInfo)
            }
        }

        /**
         * Keys are unique uids. For example, samples for uid 10 with bytesIn 100 and 50 plus one
         * for uid 20 with bytesIn 30 give uid 10 at 150 and uid 20 at 30.
         */
        override val appConsumptionMap: Map<Int, TrafficCounters> by lazy {
            consumptionInfoList
                .groupByUid()
                .toMap(hashMapOf())
                .map { entry ->
                    val appInfo = appsInstalledMap[entry.key] ?: UnknownAppInfo(entry.key)
                    entry.key to AppConsumptionStats(appInfo, entry.value)
                }
                .toMap(hashMapOf())
        }

        private val totalBytesIn: Long by lazy {
            appConsumptionMap.values.sumOf { it.bytesIn }
        }

        private val totalBytesOut: Long by lazy {
            appConsumptionMap.values.sumOf { it.bytesOut }
        }

        override val consumptionList: List<StatePeriod>
            get() = appConsumptionList

        /**
         * The first sample seen for a uid seeds its accumulator, and later ones are added into it;
         * an empty list gives an empty map.
         */
        private fun List<StatSample>.groupByUid(): MutableMap<Int, ConsumptionAccumulator> {
            val map = hashMapOf<Int, ConsumptionAccumulator>()
            forEach { networkInfo ->
                val caStats = map[networkInfo.uid]
                if (caStats == null)
                    map[networkInfo.uid] = ConsumptionAccumulator(networkInfo)
                else caStats.accumulate(networkInfo)
            }
            return map
        }

        /**
         * Each getter reads through to the sample on every access, so the view keeps a reference
         * to the sample instead of copying its values.
         */
        private fun wrapConsumption(source: StatSample, appInfo: AppInfo) = object: StatePeriod {
            override fun isActive(): Boolean? = source.isActive
            override fun isDefault(): Boolean? = source.isRoaming
            override val bytesTotal: Long
                get() = source.durationMillis
            override val durationMillis: Long
                get() = source.uptimeMillis
            override val radioInfo: AppInfo
                get() = appInfo
            override val bytesIn: Long
                get() = source.bytesIn
            override val bytesOut: Long
                get() = source.bytesOut
            override val endDate: WeplanDate
                get() = source.endDate
            override val startDate: WeplanDate
                get() = source.startDate
            override val state: AppUsageStat.AppUsageData.UsageState
                get() = source.state
        }

    }

    /**
     * Holds running sums of four sample fields for one uid; Long addition wraps past
     * Long.MAX_VALUE without throwing.
     */
    private class ConsumptionAccumulator(consumption: StatSample) {
        private var bytesIn = consumption.bytesIn
        private var bytesOut = consumption.bytesOut
        private var secondaryBytesIn = consumption.durationMillis
        private var secondaryBytesOut = consumption.uptimeMillis

        fun accumulate(newConsumption: StatSample) {
            bytesIn += newConsumption.bytesIn
            bytesOut += newConsumption.bytesOut
            secondaryBytesIn += newConsumption.durationMillis
            secondaryBytesOut += newConsumption.uptimeMillis
        }

        fun getBytesIn() = bytesIn
        fun getBytesOut() = bytesOut
        fun getSecondaryBytesIn() = secondaryBytesIn
        fun getSecondaryBytesOut() = secondaryBytesOut
    }

    /**
     * Totals are read from the accumulator at each access; the app info is wrapped in
     * AppMarketShareWrapper once, on the first radioInfo read.
     */
    private class AppConsumptionStats(rawAppMarketShare: AppInfo, private val consumption: ConsumptionAccumulator) : TrafficCounters {

        private val appInfo by lazy { AppMarketShareWrapper(rawAppMarketShare) }

        override val bytesIn: Long
            get() = consumption.getBytesIn()
        override val bytesOut: Long
            get() = consumption.getBytesOut()
        override val bytesTotal: Long
            get() = consumption.getSecondaryBytesIn()
        override val durationMillis: Long
            get() = consumption.getSecondaryBytesOut()
        override val radioInfo: AppInfo
            get() = appInfo
    }

    /**
     * Placeholder for samples whose uid is not in the app map; it keeps the uid but has a fixed
     * name, package and UNKNOWN category.
     */
    private class UnknownAppInfo(override val uid: Int) : AppInfo {
        override val category: AppInfo.AppCategory
            get() = AppInfo.AppCategory.UNKNOWN
        override val appName: String
            get() = "Unknown"
        override val packageName: String
            get() = "com.unknown"

    }
}
