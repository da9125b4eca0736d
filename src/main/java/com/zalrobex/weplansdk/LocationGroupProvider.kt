/*
 * Produces MobilityWindow KPI subscribers on the ping repository base, driven by location, wifi
 * scan and connection type events. The IndoorEventSource is passed to the base and also kept here.
 * Each LocationGroup built by createKpiGenerator receives it together with the context's data
 * connectivity repository.
 */
package com.zalrobex.weplansdk

import android.content.Context

class LocationGroupProvider(
    context: Context,
    locationGroupRepository: IndoorEventSource = context.repositoryProvider().getIndoorEventSource()
): PingRepositoryBase<IdentifiableEntity2, MobilityWindow>(context, locationGroupRepository) {

    private val appContext: Context = context
    private val sourceTypes: List<TriggerEvent<*>> = listOf(
        TriggerEvent.LocationProviderEvent,
        TriggerEvent.DeviceWifiScanEvent,
        TriggerEvent.NetworkConnectionTypeEvent
    )
    /**
     * The repository is kept in a field so that createKpiGenerator can hand it to each new
     * LocationGroup.
     */
    private val locationGroupRepository: IndoorEventSource = locationGroupRepository

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<MobilityWindow> {
        return LocationGroup(sdkSubscription, appContext.getDataConnectivityRepository(), locationGroupRepository)
    }

    override val kpiList: List<TriggerEvent<*>> = sourceTypes
}
