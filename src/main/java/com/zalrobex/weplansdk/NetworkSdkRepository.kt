/*
 * Ping repository that produces network snapshots through MarketShareSnapshotProvider, fed by the
 * market-share repository and triggered only by app package events. Sync is switched off on every
 * path here: isSyncAllowed is false, the server call yields an empty request, and runSync and
 * onTrigger do nothing, so runSync never invokes its callback.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class NetworkSdkRepository(
    private val context: Context,
    private val repository: ObservableRepository = context.repositoryProvider.getMarketShareRepository(),
) : PingRepositoryBase<ExtendedData, NetworkSnapshot2>(context, repository, AppEventSyncManager(context, repository)) {

    private val eventTypes: List<TriggerEvent<*>> = listOf(
        TriggerEvent.UserAppPackageEvent
    )

    override fun isSyncAllowed(): Boolean = false

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<NetworkSnapshot2> {
        return MarketShareSnapshotProvider(context, sdkSubscription, repository)
    }

    override val serverSyncCall: (SyncableDataManager<ExtendedData>, SyncPolicy) -> RequestWithCallback<Any>
        get() = { _, _ -> RequestWithCallback.EmptyRequest }

    override fun runSync(callback: () -> Unit) {
        // DO Nothing
    }

    override fun onTrigger(trigger: Trigger, data: Any?) {
        // DO Nothing
    }

    override val kpiList: List<TriggerEvent<*>>
        get() = eventTypes
}
