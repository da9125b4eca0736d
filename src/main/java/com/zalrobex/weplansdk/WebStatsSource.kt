/*
 * Supplies the web-analysis KPI. It listens for a fixed set of trigger events plus the SDK's KPI
 * snapshot events, and creates a WebAnalysisScheduler for each subscription to produce results.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class WebStatsSource(private val context: Context,
                              repository: CellPolicyProvider = context.repositoryProvider().getWebRepository())
    : PingRepositoryBase<JsonSerializable, WebAnalysisProvider>(context = context, kpiRepository = repository) {

    /**
     * The four fixed triggers come first, and the snapshot event types are appended once at
     * construction. kpiList returns this same mutable list.
     */
    private val eventTypes = mutableListOf<TriggerEvent<*>>(
        TriggerEvent.UserPowerSecondaryEvent,
        TriggerEvent.SdkAlarmEventB,
        TriggerEvent.ActionWebAnalysisConfigEvent,
        TriggerEvent.ActionWebAnalysisInfoEvent).also { eventList ->
            eventList.addAll(SdkDataSources.getKpiList(context))
        }

    /**
     * Builds a new scheduler on each call, bound to the given subscription and telephony
     * repository.
     */
    override fun createKpiGenerator(sdkSubscription: SdkSubscription,
                                    telephonyRepository: TelephonyRepository): Subscriber<WebAnalysisProvider> =
        WebAnalysisScheduler(sdkSubscription, context.repositoryProvider(), context.getDataConnectivityRepository(), telephonyRepository)

    /**
     * Returns the list built at construction, so KPI events that SdkDataSources reports later do
     * not appear here.
     */
    override val kpiList: List<TriggerEvent<*>>
        get() = eventTypes
}
