/*
 * Supplies throughput KPI generation for subscriptions. For each subscription it creates a
 * GlobalThroughputMonitor wired to the telephony repository, the context's repository provider and
 * its data connectivity repository. It also reports which trigger events the base class should
 * listen for.
 */
package com.zalrobex.weplansdk

import android.content.Context

class ThroughputDataSource(private val context: Context,
                           globalThroughputRepository: StatsSyncRepository = context.repositoryProvider().getStatsSyncRepository()
): PingRepositoryBase<CellDataSnapshot, TrafficSessionStat>(context, globalThroughputRepository) {

    override fun createKpiGenerator(sdkSubscription: SdkSubscription, telephonyRepository: TelephonyRepository): Subscriber<TrafficSessionStat> =
        GlobalThroughputMonitor(
            sdkSubscription,
            telephonyRepository,
            context.repositoryProvider(),
            context.getDataConnectivityRepository()
        )

    override val kpiList: List<TriggerEvent<*>>
        get() = kpiTypes

    /**
     * The connection-transfer stats and network info events come first, followed by whatever
     * SdkDataSources.getKpiList returns for the context. The list is built once, at construction.
     */
    private val kpiTypes: List<TriggerEvent<*>> =
        mutableListOf<TriggerEvent<*>>(
            TriggerEvent.SdkConnectionTransferStatsEvent, TriggerEvent.NetworkInfoEvent
        ).apply { addAll(
            SdkDataSources.getKpiList(context)
        ) }

}
