package com.zalrobex.weplansdk

import android.content.Context

class BatteryInfoProvider(
    context: Context,
    batteryRepository: SdkConfigRepository = context.sdkRepository.sdkConfigRepository
) : PingRepositoryBase<CellGranularitySource, BatteryStatus>(context, batteryRepository) {

    private val appContext: Context = context
    /**
     * Trigger events that make this provider take a battery snapshot; getKpiList returns this same
     * list.
     */
    private val sourceTypes: List<TriggerEvent<*>> = listOf(
        TriggerEvent.SdkNEventA,
        TriggerEvent.UserQmSecondaryEvent,
        TriggerEvent.UserQmPrimaryEvent,
        TriggerEvent.DeviceO3Event,
        TriggerEvent.LocationTnEvent,
        TriggerEvent.NetworkAsEvent
    )
    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): SnapshotProvider<BatteryStatus> {
        // A new snapshot provider is built for each subscription, sharing the app's data
        // connectivity repository.
        return BatterySnapshotProvider(
            sdkSubscription,
            telephonyRepository,
            appContext.getDataConnectivityRepository()
        )
    }

    override fun getKpiList(): List<TriggerEvent<*>> = sourceTypes
}
