/*
 * Builds AppStats records lazily instead of storing them. getDataBetween walks whole days,
 * starting from the later of the requested start, the stored last update date and the retention
 * limit. Each day yields one UsageRecord per app usage stat and one ConsumptionRecord per Wi-Fi or
 * mobile bucket, all sharing DailyRecord's app identity and day bounds. deleteData only advances
 * the stored date, which sets where the next walk starts and what lastSyncDate reports. The
 * generation and sync policies fall back to fixed defaults until they are set.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.kpi.app.stats.DefaultAppStatsDateRepository
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.AppUsageStat.AppUsageData

/**
 * Source of the AppStats KPI. Nothing is stored per snapshot: the records of each whole day since
 * the last update date are built on request from the app usage aggregation and the Wi-Fi and mobile
 * data consumption, and deleting them (once synced) moves the last update date past their days.
 */
class UsageStatsDataSource(
    context: Context,
    private val sdkAccountHolder: SdkAccountHolder,
    private val simRepository: SnapshotSource<SdkDataSource>,
    private val wifiProvider: DataConsumptionRepository,
    private val eventDetectorProvider: StatsAggregator,
    private val lastUpdateDateRepository: DefaultAppStatsDateRepository
) : PeriodicDataSource<GeoReferencedEvent, AppUsageStat>, ConfigSettingsRepository {

    /**
     * Both policies stay null until set; the getters then fall back to getPolicy (daily) and
     * getConfig.
     */
    private var generationPolicy: AggregationPolicy? = null
    private var kpiSyncPolicy: SyncPolicy? = null
    /**
     * Its usageMaxDays bounds how far back getDataBetween reaches.
     */
    private var settings: DataRetentionConfig = DataRetentionConfig.DefaultDataRetentionConfig

    /**
     * The KPI has no snapshots: its records come from the usage and consumption stats.
     */
    override fun onSnapshot(snapshot: GeoReferencedEvent, sdkSubscription: SdkSubscription) {}

    override fun getGenerationPolicy(): AggregationPolicy = generationPolicy ?: getPolicy()

    override fun setGenerationPolicy(generationPolicy: AggregationPolicy) {
        this.generationPolicy = generationPolicy
    }

    override fun getPolicy(): AggregationPolicy = AggregationPolicy.DailyAggregationPolicy

    /**
     * The default sync sends the records serialized as an array of events.
     */
    override fun getConfig(): SyncPolicy = SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)

    override fun getDao(): SdkEventType2<GeoReferencedEvent, AppUsageStat> = SdkEventType2.AppStatsEventType

    override val syncPolicy: SyncPolicy
        get() = kpiSyncPolicy ?: getConfig()

    override fun setSyncPolicy(kpiSyncPolicy: SyncPolicy) {
        this.kpiSyncPolicy = kpiSyncPolicy
    }

    /**
     * This is the date deleteData advances, so it marks the end of the last day already handed
     * over.
     */
    override val lastSyncDate: WeplanDate?
        get() = lastUpdateDateRepository.lastUpdateDate

    override val nextSyncDate: WeplanDate
        get() = SyncDateProvider.SyncDateHelper.getDateOrNow(this)

    override fun setSettings(settings: DataRetentionConfig) {
        this.settings = settings
    }

    override fun getSettings(): DataRetentionConfig = settings

    /**
     * Whole days from the last update date (at most usageMaxDays back) that end before endMillis.
     */
    override fun getDataBetween(startMillis: Long, endMillis: Long): List<AppUsageStat> {
        // For example, with usageMaxDays 7, a call at noon gives midnight seven days before today.
        val oldestDay = WeplanDateUtils.now().withTimeAtStartOfDay().minusDays(settings.usageMaxDays)
        // The latest of the three bounds wins, and a missing last update date counts as 0.
        // Example: start 0, last update at midnight of day 10, oldest day 5 → the walk starts at
        // day 10.
        val fromMillis = maxOf(startMillis, lastUpdateDateRepository.lastUpdateDate?.millis ?: 0L, oldestDay.millis)
        // One subscription and one SIM snapshot are taken for the whole call and stamped on every
        // day's records; with no snapshot, the unknown one is used.
        val subscription = sdkAccountHolder.getSdkAccount().currentSubscription
        val simConnectionStatus: SimNetworkSnapshot =
            simRepository.createSnapshot(subscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

        val data = mutableListOf<AppUsageStat>()
        // Truncated to midnight, so a start in mid-day still yields that whole day.
        var dayStart = WeplanDate(fromMillis).withTimeAtStartOfDay()
        // A day is taken only once it has fully ended by endMillis. With endMillis at 10:00 on day
        // D, day D-1 (ending at D's midnight) is included and day D is not.
        while (dayStart.plusDays(1).millis <= endMillis) {
            // Inclusive end: the last millisecond before the next midnight.
            val dayEnd = dayStart.plusDays(1).minusMillis(1)
            // One UsageRecord per app stat of the daily aggregation.
            eventDetectorProvider.aggregate(dayStart, StatsAggregator.AggregationPeriod.Daily).statsList.forEach {
                data.add(UsageRecord(it, dayStart, dayEnd, subscription.subscriptionId, simConnectionStatus))
            }
            // Wi-Fi and mobile traffic come from the same provider and are tagged by connection
            // type.
            wifiProvider.getWifiDataConsumption(dayStart, dayEnd).consumptionList.forEach {
                data.add(ConsumptionRecord(it, AppUsageData.ConnectionType.Wifi, dayStart, dayEnd, subscription.subscriptionId, simConnectionStatus))
            }
            wifiProvider.getMobileDataConsumption(dayStart, dayEnd).consumptionList.forEach {
                data.add(ConsumptionRecord(it, AppUsageData.ConnectionType.Mobile, dayStart, dayEnd, subscription.subscriptionId, simConnectionStatus))
            }
            // Days with no stats or consumption add no records but still advance the walk.
            dayStart = dayStart.plusDays(1)
        }
        return data
    }

    /**
     * The records are not stored, so deleting them marks their days as done.
     */
    override fun deleteData(data: List<AppUsageStat>) {
        // An empty list leaves the date untouched, and the record with the latest end decides.
        data.maxByOrNull { it.endDate.millis }?.let {
            // dayEnd + 1 is the next midnight. If day 10 is deleted, the next getDataBetween
            // begins at day 11.
            lastUpdateDateRepository.updateLastUpdateDate(WeplanDate(it.endDate.millis + 1))
        }
    }

    /**
     * Shared base of both records: app identity comes from appInfo, and the period is always daily
     * and never geo-referenced.
     */
    private abstract class DailyRecord(
        override val dateStart: WeplanDate,
        override val endDate: WeplanDate,
        override val subscriptionId: Int,
        override val simConnectionStatus: SimNetworkSnapshot,
        appInfo: AppInfo
    ) : AppUsageStat {
        override val uid: Int = appInfo.uid
        override val appPackage: String = appInfo.packageName
        override val appName: String = appInfo.appName
        override val source: AppInfo.AppCategory = appInfo.category
        override val period: AppUsageStat.UsagePeriod = AppUsageStat.UsagePeriod.Daily
        /**
         * Derived from this record on each read by the AppUsageStat defaults.
         */
        override val date: WeplanDate get() = AppUsageStat.UsageDefaults.getDate(this)
        override val isGeoReferenced: Boolean = false
    }

    /**
     * Foreground time and launches of one app in the day.
     */
    private class UsageRecord(
        window: TimeWindow,
        dateStart: WeplanDate,
        endDate: WeplanDate,
        subscriptionId: Int,
        simConnectionStatus: SimNetworkSnapshot
    ) : DailyRecord(dateStart, endDate, subscriptionId, simConnectionStatus, window.subscriptionInfo) {
        override val type: AppUsageStat.UsageType = AppUsageStat.UsageType.Usage
        /**
         * A usage record carries no traffic: its bytes are 0, and its duration is the window's
         * elapsed time in the foreground.
         */
        override val data: AppUsageData = object : AppUsageData {
            override val totalBytes: Long = 0L
            override val durationInMillis: Long = window.elapsed
            override val bytesIn: Long = 0L
            override val bytesOut: Long = 0L
            override val isForegroundOnly: Boolean? = true
            override val isRoaming: Boolean? = null
            override val state: AppUsageData.UsageState = AppUsageData.UsageState.Foreground
            override val connection: AppUsageData.ConnectionType = AppUsageData.ConnectionType.Unknown
        }
        /**
         * The timing uses the window's own start and end, not the day bounds.
         */
        override val timing: AppUsageStat.UsageTiming = object : AppUsageStat.UsageTiming {
            override val index: Int? = window.sessionId
            override val startDate: WeplanDate = window.startDate
            override val startBytesIn: Long? = null
            override val startBytesOut: Long? = null
            override val elapsedMillis: Long = window.elapsed
            override val endDate: WeplanDate = window.endDate
        }
    }

    /**
     * Traffic of one app in one network stats bucket of the day.
     */
    private class ConsumptionRecord(
        period: StatePeriod,
        connectionType: AppUsageData.ConnectionType,
        dateStart: WeplanDate,
        endDate: WeplanDate,
        subscriptionId: Int,
        simConnectionStatus: SimNetworkSnapshot
    ) : DailyRecord(dateStart, endDate, subscriptionId, simConnectionStatus, period.radioInfo) {
        /**
         * Any connection type other than Wi-Fi is reported as mobile consumption.
         */
        override val type: AppUsageStat.UsageType =
            if (connectionType == AppUsageData.ConnectionType.Wifi) AppUsageStat.UsageType.WifiConsumption
            else AppUsageStat.UsageType.MobileConsumption
        override val data: AppUsageData = object : AppUsageData {
            override val totalBytes: Long = period.bytesTotal
            override val durationInMillis: Long = period.durationMillis
            override val bytesIn: Long = period.bytesIn
            override val bytesOut: Long = period.bytesOut
            // True only for a foreground bucket; every other state gives false.
            override val isForegroundOnly: Boolean? = period.state == AppUsageData.UsageState.Foreground
            // StatePeriod.isActive carries the bucket's roaming flag (see AndroidNetworkStatsSource)
            override val isRoaming: Boolean? = period.isActive()
            override val state: AppUsageData.UsageState = period.state
            override val connection: AppUsageData.ConnectionType = connectionType
        }
        override val timing: AppUsageStat.UsageTiming = object : AppUsageStat.UsageTiming {
            override val index: Int? = null
            override val startDate: WeplanDate = period.startDate
            override val startBytesIn: Long? = null
            override val startBytesOut: Long? = null
            // Computed from the bucket's dates, separately from the bucket's durationMillis.
            override val elapsedMillis: Long = period.endDate.millis - period.startDate.millis
            override val endDate: WeplanDate = period.endDate
        }
    }
}
