/*
 * Builds battery status KPI subscribers on the ping repository base class, which is handed the
 * context and the SDK config repository. Six trigger events drive it. When the base asks
 * createKpiGenerator for a subscriber, it gets a BatterySnapshotProvider.
 */
package com.zalrobex.weplansdk

import android.content.Context

class BatteryInfoProvider(
    context: Context,
    batteryRepository: SdkConfigRepository = context.repositoryProvider().getSdkConfigRepository()
) : PingRepositoryBase<CellGranularitySource, BatteryStatus>(context, batteryRepository) {

    private val appContext: Context = context
    private val sourceTypes: List<TriggerEvent<*>> = listOf(
        TriggerEvent.SdkAlarmEventA,
        TriggerEvent.UserPowerSecondaryEvent,
        TriggerEvent.UserPowerPrimaryEvent,
        TriggerEvent.DeviceBatteryEvent,
        TriggerEvent.LocationProviderEvent,
        TriggerEvent.NetworkConnectionTypeEvent
    )
    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<BatteryStatus> {
        // The data connectivity repository comes from the stored context, so every generator built
        // here reads the same context's repository.
        return BatterySnapshotProvider(
            sdkSubscription,
            telephonyRepository,
            appContext.getDataConnectivityRepository()
        )
    }

    /**
     * The base reads this list to learn which events feed the generator. It holds exactly the six
     * entries in sourceTypes.
     */
    override val kpiList: List<TriggerEvent<*>> = sourceTypes
}
