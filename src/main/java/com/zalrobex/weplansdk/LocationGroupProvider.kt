package com.zalrobex.weplansdk

import android.content.Context

class LocationGroupProvider(
    context: Context,
    locationGroupRepository: LocationGroupRepository = context.sdkRepository.getLocationGroupRepository()
): PingRepositoryBase<IdentifiableEntity2, MobilityWindow>(context, locationGroupRepository) {

    private val appContext: Context = context
    /**
     * Trigger events that make this provider take a mobility snapshot.
     */
    private val sourceTypes: List<TriggerEvent<*>> = listOf(
        TriggerEvent.LocationTnEvent,
        TriggerEvent.DeviceXoEvent,
        TriggerEvent.NetworkAsEvent
    )
    /**
     * Kept so that every generated LocationGroup uses the same repository as the base class.
     */
    private val locationGroupRepository: LocationGroupRepository = locationGroupRepository

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): SnapshotProvider<MobilityWindow> {
        return LocationGroup(sdkSubscription, appContext.getDataConnectivityRepository(), locationGroupRepository)
    }

    override fun getKpiList(): List<TriggerEvent<*>> = sourceTypes
}
