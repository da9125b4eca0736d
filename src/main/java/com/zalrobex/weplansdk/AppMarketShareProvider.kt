package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import java.util.HashMap
import java.util.LinkedList

class AppMarketShareProvider(
    private val marketShareRepository: WifiStatsProvider,
    private val usageStatsDataSourceProvider: ValueProvider2<CellHistoryRepository>,
    private val appFlags: List<AppInfo.AppCategory> = AppInfo.AppCategory.values
): StatsAggregator {

    /**
     * Sorts by timestamp descending, so the newest event comes first. Elements that are not
     * UsageApp make the cast throw.
     */
    class ForegroundComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val left = (a as UsageInterval.UsageApp).getTimestamp()
            val right = (b as UsageInterval.UsageApp).getTimestamp()
            return compareValues(right, left)
        }
    }

    /**
     * Only the last five minutes are checked. The package of the newest move-to-foreground event
     * wins, and "com.unknown" is returned when there is none.
     */
    override val name: String get() =
        usageStatsDataSourceProvider.get()
            .getRanges(
                WeplanDateUtils.now().minusMinutes(5).millis,
                WeplanDateUtils.nowMillis()
            )
            .filter { it.getType() == UsageInterval.UsageApp.UsageEventType.MOVE_TO_FOREGROUND }
            .sortedWith(ForegroundComparator())
            .firstOrNull()?.getPackageName() ?: "com.unknown"

    override fun aggregate(
        startDate: WeplanDate,
        aggregation: StatsAggregator.AggregationPeriod
    ): StatsAggregator.AggregatedStats {
        return AppMarketShareAggregation(
            aggregation = aggregation,
            dateInterval = getAggregationInterval(startDate, aggregation),
            marketShareRepository = marketShareRepository,
            usageStatsDataSource = usageStatsDataSourceProvider.get(),
            appFlags = appFlags
        )
    }

    private fun getAggregationInterval(
        startDate: WeplanDate,
        aggregationPeriod: StatsAggregator.AggregationPeriod
    ): WeplanInterval {
        // Every period currently yields the same single UTC day starting at startDate.
        return when (aggregationPeriod) {
            StatsAggregator.AggregationPeriod.Weekly,
            StatsAggregator.AggregationPeriod.Monthly,
            StatsAggregator.AggregationPeriod.Daily -> {
                getDateInterval(startDate.toUtcDate(), 1)
            }
        }
    }

    /**
     * Covers whole days and ends one millisecond before the next day, e.g. days = 1 gives
     * 00:00:00.000 to 23:59:59.999.
     */
    private fun getDateInterval(startDate: WeplanDate, days: Int): WeplanInterval {
        return WeplanInterval(
            startDate = startDate.withTimeAtStartOfDay(),
            endDate = startDate.withTimeAtStartOfDay().plusDays(days).minusMillis(1)
        )
    }
    /**
     * All data is read and aggregated in init, so the object is a fixed snapshot of its interval.
     */
    private class AppMarketShareAggregation(
        private val aggregation: StatsAggregator.AggregationPeriod,
        dateInterval: WeplanInterval,
        marketShareRepository: WifiStatsProvider,
        usageStatsDataSource: CellHistoryRepository,
        appFlags: List<AppInfo.AppCategory>
    ) :
        StatsAggregator.AggregatedStats {
        private val appShares: MutableMap<Int, AppShareEntry> = mutableMapOf()

        private fun getUsageIntervalType(aggregation: StatsAggregator.AggregationPeriod): CellHistoryRepository.IntervalType {
            return when (aggregation) {
                StatsAggregator.AggregationPeriod.Daily -> CellHistoryRepository.IntervalType.INTERVAL_DAILY
                StatsAggregator.AggregationPeriod.Weekly -> CellHistoryRepository.IntervalType.INTERVAL_WEEKLY
                StatsAggregator.AggregationPeriod.Monthly -> CellHistoryRepository.IntervalType.INTERVAL_MONTH
            }
        }

        /**
         * Returns the backing map itself.
         */
        override val statsMap: Map<Int, AppShareEntry> get() {
            return appShares
        }

        /**
         * Builds a new list on each call, in the map's iteration order.
         */
        override val statsList: List<AppShareEntry> get() {
            return LinkedList(statsMap.values)
        }

        override val dateStart: WeplanDate get() {
            return startDate
        }

        private val startDate: WeplanDate
        private var endDate: WeplanDate? = null

        init {
            // Intervals
            val (startDate, endDate) = dateInterval

            // DataSources
            val repositoryShare = marketShareRepository.getStatsByType(appFlags)
            // A new map, so the tethering entry can be added without touching the repository
            // result. The tethering uid replaces any entry with the same uid.
            val allShare = HashMap<Int, AppInfo>()
            allShare.putAll(repositoryShare)
            AppInfo.TetheringGlobalAppInfo.let {
                allShare[it.uid] = it
            }

            val usageStats: Map<String, TimeSpan> =
                usageStatsDataSource.getSummaryByInterval(getUsageIntervalType(aggregation), startDate, endDate)
            val launches: Map<String, Int?> = usageStatsDataSource.getCounts(startDate, endDate)

            // Aggregation
            for ((key1, value) in allShare) {
                val packageName = value.packageName
                val usageStat = usageStats[packageName]
                val launch = launches[packageName]
                // An app is dropped only when it has neither positive usage time nor a positive
                // launch count; either one keeps it.
                if ((usageStat == null || usageStat.totalMillis <= 0L) && (launch == null || launch <= 0)) {
                    continue
                }
                appShares[key1] = AppShareEntry(value, usageStat, launch)
            }

            // Uses the first usage entry's start, or the interval start when there is no usage at
            // all.
            this.startDate = usageStats.values.firstOrNull()?.startDate ?: WeplanDate(startDate)
            // Stays null when there is no usage.
            this.endDate = usageStats.values.firstOrNull()?.endDate
        }
    }

    /**
     * The AppMarketShareWrapper is built lazily, on the first getSubscriptionInfo call.
     */
    internal class AppShareEntry(
        rawAppMarketShare: AppInfo,
        private val usageStat: TimeSpan?,
        private val launches: Int?
    ) :
        TimeWindow {

        private val rawAppShareLazy: Lazy<AppMarketShareWrapper> = lazy {
            AppMarketShareWrapper(
                rawAppMarketShare
            )
        }

        private val rawAppMarketShare: AppInfo
            get() = rawAppShareLazy.value

        override val sessionId: Int? get() {
            return launches
        }

        override val lastUpdate: WeplanDate? get() {
            return usageStat?.creationDate
        }

        override val firstSeen: Long? get() {
            return usageStat?.gapMillis
        }

        override val lastSeen: Long? get() {
            return usageStat?.durationInMillis
        }

        override val elapsed: Long get() {
            return usageStat?.totalMillis ?: 0
        }

        /**
         * Without usage, date fields fall back to the current time and elapsed to zero.
         */
        override val created: WeplanDate get() {
            return usageStat?.updateDate ?: WeplanDate()
        }

        override val endDate: WeplanDate get() {
            return usageStat?.endDate ?: WeplanDate()
        }

        override val startDate: WeplanDate get() {
            return usageStat?.startDate ?: WeplanDate()
        }

        override val subscriptionInfo: AppInfo get() {
            return rawAppMarketShare
        }
    }
}
