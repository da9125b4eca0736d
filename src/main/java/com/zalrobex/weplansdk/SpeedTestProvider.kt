/*
 * Specializes PingRepositoryBase for speed tests by passing it the repository and overriding
 * createKpiGenerator. That override assembles a SpeedTestManager around a new SpeedTestRunner on
 * each call. The repository defaults to the provider's speed test repository and serves as both
 * the settings source and the server-selector source. The four listed trigger events form kpiList,
 * and onTrigger itself does nothing.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SpeedTestProvider(
    private val context: Context,
    private val repository: CellSettingsProvider = context.repositoryProvider().getSpeedTestRepository()
) : PingRepositoryBase<ExtendedSyncable, SpeedTestInfo>(context, repository) {

    override fun createKpiGenerator(sdkSubscription: SdkSubscription, telephonyRepository: TelephonyRepository): Subscriber<SpeedTestInfo> {
        return SpeedTestManager(
            sdkSubscription = sdkSubscription,
            telephonyRepository = telephonyRepository,
            speedTest = SpeedTestRunner(context),
            speedTestSettingsRepository = repository,
            speedTestServerSelectorRepository = repository,
            repositoryProvider = context.repositoryProvider(),
            eventDetectorProvider = context.getDataConnectivityRepository()
        )
    }

    private val eventTypes: List<TriggerEvent<*>> = listOf(
        TriggerEvent.LocationProviderEvent,
        TriggerEvent.ActionSpeedTestServerEvent,
        TriggerEvent.ActionUnitEventD,
        TriggerEvent.ActionSpeedTestPointConfigEvent
    )

    override val kpiList: List<TriggerEvent<*>> = eventTypes

    override fun onTrigger(trigger: Trigger, data: Any?) {
        // No op
    }
}
