/*
 * Specializes PingRepositoryBase for cell subscriptions. It builds a PingSubscriberImpl for each
 * subscription and telephony repository. Its triggers are three fixed events followed by whatever
 * KPI events SdkDataSources returns for the context.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class PingSubscriptionRepository(
        private val context: Context,
        pingRepository: PingDataSource = context.repositoryProvider().getPingDataSource()
) : PingRepositoryBase<CellSubscription, NetworkCellInfo>(
        context,
        pingRepository
) {

    override fun createKpiGenerator(
            sdkSubscription: SdkSubscription,
            telephonyRepository: TelephonyRepository
    ): Subscriber<NetworkCellInfo> {
        return PingSubscriberImpl(
                sdkSubscription,
                telephonyRepository,
                context.getDataConnectivityRepository(),
                context.repositoryProvider()
        )
    }

    /**
     * Built once at construction, so KPIs that SdkDataSources would return later are not included.
     * kpiList hands out this same mutable list on every read.
     */
    private val triggers = mutableListOf<TriggerEvent<*>>().apply {
        add(TriggerEvent.UserPowerSecondaryEvent)
        add(TriggerEvent.SdkAlarmEventB)
        add(TriggerEvent.ActionUnitEventD)
        addAll(SdkDataSources.getKpiList(context))
    }

    override val kpiList: List<TriggerEvent<*>>
        get() = triggers
}
