/*
 * Collects the SDK's repositories from the context. Every property except syncRequester is created
 * when the instance is built, in the order declared.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SdkDependencies(context: Context): SdkRepositories3 {
    override val cellRepository = context.getConfigRepository()
    override val appUsageRepository = context.getDataConnectivityRepository()
    override val eventRepository = context.getDualSourcePair()
    override val settingsRepository = SdkStorageProvider.getStorage(context)
    override val deviceRepository = context.getTelephonyInfo()
    override val locationRepository = context.repositoryProvider().getTriggerSettingsHolder()
    override val screenRepository = CellEventSyncer(context)
    override val wifiRepository = context.repositoryProvider()

    /**
     * The login refresher is created on the first syncRequester read and then reused.
     */
    private val syncRequesterLazy = lazy { SdkLoginRefresher(context) }
    override val syncRequester: DataSyncRequester by syncRequesterLazy
}
