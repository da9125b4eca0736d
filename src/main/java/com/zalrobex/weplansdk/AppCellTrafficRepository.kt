package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.areAppKpisEnabled

class AppCellTrafficRepository(
    private val context: Context,
    appCellTrafficRepository: RepositoryDataSource = RepositoryProvider.get(
        context
    ).getSdkRepository()
) : PingRepositoryBase<CellNeighbourSource, CellSnapshotWithAppUsage>(
    context,
    appCellTrafficRepository
) {

    /**
     * Event sources that getKpiList returns unchanged for this KPI.
     */
    private val trafficMetrics: List<PingDataSource<*>> = listOf(
        PingDataSource.ActionUnitEvent,
        PingDataSource.UserSecondaryEvent,
        PingDataSource.UserPrimaryEvent,
        PingDataSource.SdkEvent,
        PingDataSource.ActionJobEvent,
        PingDataSource.NetworkEvent,
        PingDataSource.LocationEvent,
        PingDataSource.NetworkTypeEvent,
        PingDataSource.NetworkStatusEvent
    )
    /**
     * A new tracker is built for each subscription passed in.
     */
    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<CellSnapshotWithAppUsage> {
        // App usage is gathered from mobile data, wifi data, usage stats and listener sources.
        val appConsumptionTracker = AppConsumptionTracker(
            sdkSubscription,
            telephonyRepository,
            context,
            listOf(AppConsumptionCollector.ConsumptionSource.MOBILE_DATA,
                AppConsumptionCollector.ConsumptionSource.WIFI_DATA,
                AppConsumptionCollector.ConsumptionSource.USAGE_STATS,
                AppConsumptionCollector.ConsumptionSource.LISTENER)
        )

        return AppUsageSnapshotNotifier(appConsumptionTracker)
    }

    /**
     * When app KPIs are turned off, the repository is disabled instead and the given policies are
     * ignored.
     */
    override fun enable(generationPolicy: DataCollectionPolicy?, syncPolicy: DataSyncPolicy?) {
        if (context.areAppKpisEnabled()) {
            super.enable(generationPolicy, syncPolicy)
        } else {
            disable()
        }
    }

    override fun getKpiList(): List<PingDataSource<*>> {
        return trafficMetrics
    }
}
