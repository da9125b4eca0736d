/*
 * Gives PingRepositoryBase the context and analytics settings, then supplies an IndoorDetector per
 * subscription and the trigger events it reacts to.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class IndoorSdkRepository(
    private val context: Context,
    private val indoorRepository: AnalyticsSettings = context.repositoryProvider().getAnalyticsSettings()
): PingRepositoryBase<CellDataSource2, DeviceSnapshot2>(context, indoorRepository) {

    /**
     * Five fixed triggers, then whatever SdkDataSources.getKpiList returns for this context, read
     * once at construction; duplicates are kept.
     */
    private val eventTypes: MutableList<TriggerEvent<*>> = mutableListOf<TriggerEvent<*>>(
        TriggerEvent.DeviceWifiScanEvent,
        TriggerEvent.UserRingerModeEvent,
        TriggerEvent.DeviceBatteryEvent,
        TriggerEvent.NetworkInfoEvent,
        TriggerEvent.ActionUnitEventE
    ).apply { addAll(SdkDataSources.getKpiList(context)) }

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<DeviceSnapshot2> {
        // Each call builds a new detector for the given subscription, sharing this repository's
        // analytics settings.
        return IndoorDetector(
            subscriptionId = sdkSubscription,
            telephonyRepository = telephonyRepository,
            analyticsSettings = indoorRepository,
            eventRepository = context.repositoryProvider(),
            dataConnectivityRepository = context.getDataConnectivityRepository()
        )
    }

    override val kpiList: List<TriggerEvent<*>> get() = eventTypes
}
