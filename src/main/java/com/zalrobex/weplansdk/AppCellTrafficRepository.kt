/*
 * Supplies an app cell traffic KPI on top of PingRepositoryBase. The config comes from the
 * context's repository provider unless one is passed in. For each subscription, createKpiGenerator
 * builds an AppConsumptionTracker over the four consumption sources and wraps it in an
 * AppUsageSnapshotNotifier, which acts as the subscriber. kpiList exposes the shared trigger
 * events. enable forwards to the base only while app KPIs are on.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.areAppKpisEnabled

class AppCellTrafficRepository(
    private val context: Context,
    appCellTrafficRepository: DatableConfig = context.repositoryProvider().getDatableConfig()
) : PingRepositoryBase<CellNeighbourSource, CellSnapshotWithAppUsage>(
    context,
    appCellTrafficRepository
) {

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<CellSnapshotWithAppUsage> {
        val appConsumptionTracker = AppConsumptionTracker(
            sdkSubscription,
            telephonyRepository,
            context,
            consumptionSources
        )

        return AppUsageSnapshotNotifier(appConsumptionTracker)
    }

    /**
     * The setting is read on every enable call, so turning app KPIs off makes a later enable
     * disable the repository instead.
     */
    override fun enable(generationPolicy: AggregationPolicy?, syncPolicy: SyncPolicy?) {
        if (context.areAppKpisEnabled()) {
            super.enable(generationPolicy, syncPolicy)
        } else {
            disable()
        }
    }

    override val kpiList: List<TriggerEvent<*>>
        get() = trafficMetrics

    internal companion object {
        /**
         * Event sources that kpiList returns unchanged for this KPI (and for the app usage KPI, which reads the
         * same tracker).
         */
        val trafficMetrics: List<TriggerEvent<*>> = listOf(
            TriggerEvent.ActionUnitEventA,
            TriggerEvent.UserPowerSecondaryEvent,
            TriggerEvent.UserPowerPrimaryEvent,
            TriggerEvent.SdkAlarmEventA,
            TriggerEvent.ActionProcessEventTypeEvent,
            TriggerEvent.NetworkInfoEvent,
            TriggerEvent.LocationProviderEvent,
            TriggerEvent.NetworkConnectionTypeEvent,
            TriggerEvent.NetworkSdkDataSourceEvent
        )

        /**
         * Passed unchanged to every AppConsumptionTracker that createKpiGenerator builds.
         */
        val consumptionSources = listOf(AppConsumptionCollector.ConsumptionSource.MOBILE_DATA,
            AppConsumptionCollector.ConsumptionSource.WIFI_DATA,
            AppConsumptionCollector.ConsumptionSource.USAGE_STATS,
            AppConsumptionCollector.ConsumptionSource.LISTENER)
    }
}
