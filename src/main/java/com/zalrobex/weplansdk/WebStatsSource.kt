package com.zalrobex.weplansdk

import android.content.Context

internal class WebStatsSource(private val context: Context,
                              repository: CellPolicyProvider = context.repositoryProvider.webRepository)
    : PingRepositoryBase<JsonSerializable, WebAnalysisProvider>(context = context, kpiRepository = repository) {

    /**
     * The four fixed triggers come first, and the snapshot event types are appended once at
     * construction. getKpiList returns this same mutable list.
     */
    private val eventTypes = mutableListOf<TriggerEvent<*>>(
        TriggerEvent.UserQmSecondaryEvent,
        TriggerEvent.SdkNEventB,
        TriggerEvent.ActionK00Event,
        TriggerEvent.ActionC00Event).also { eventList ->
            eventList.addAll(SdkSnapshotProvider.getEventTypes(context))
        }

    /**
     * A new generator is built for each subscription, using that subscription's telephony
     * repository.
     */
    override fun createKpiGenerator(sdkSubscription: SdkSubscription,
                                    telephonyRepository: CellEnvironmentSource): SnapshotProvider<WebAnalysisProvider> =
        WebAnalysisScheduler(sdkSubscription, context.repositoryProvider, context.getDataConnectivityRepository(), telephonyRepository)

    override fun getKpiList(): List<TriggerEvent<*>> =
        eventTypes
}
