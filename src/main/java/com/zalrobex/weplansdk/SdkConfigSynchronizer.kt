/*
 * Fetches the SDK configuration from the server and publishes it to this event source's listeners,
 * and it also records the primary cell identity each time a trigger fires. syncWithCallback sets
 * the syncing flag, then subscribes an SdkConfigCallback to the server's primary stream and
 * refreshes that stream. The callback later calls applyConfig and clears the flag. applyConfig
 * publishes the configuration and then requests permissions, and updateFromRegister reaches the
 * same path with origin "Register".
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.logger.Logger

class SdkConfigSynchronizer(internal val context: Context) : AbstractEventSource<SdkConfiguration>(),
    TriggerListener,
    SyncManager {

    /**
     * The initial policy is read from SDK storage when the object is built, and it stays mutable
     * so it can be replaced later.
     */
    override var syncPolicy: AvailabilityCheck = SdkStorageProvider.getStorage(context).getPolicyC()
    /**
     * Set to true here before each request; only SdkConfigCallback resets it to false.
     */
    internal var syncing: Boolean = false

    private val serverProvider: EventStreams by lazy { context.repositoryProvider().getServer() }
    private val telephonyRepositoryLazy: TelephonyRepository by lazy { context.repositoryProvider().getTelephonyRepository() }
    private val cellIdentityHistoryLazy: CellIdentityBuffer by lazy { context.repositoryProvider().getSubscriptionRepository() }

    private val server: EventStreams get() = serverProvider
    private val telephonyRepository: TelephonyRepository get() = telephonyRepositoryLazy
    private val cellIdentityHistory: CellIdentityBuffer get() = cellIdentityHistoryLazy
    /**
     * Null when no cell environment is known or when that environment has no primary cell. The
     * value is read fresh on each access.
     */
    private val primaryCell: Cell<CellIdentity2, CellSignal>? get() = telephonyRepository.getCellEnvironment()?.primaryCell

    override val source: SdkEventType
        get() = SdkEventType.SdkConfigurationUpdateStatus

    override fun isSyncAllowed(): Boolean {
        return super.isSyncAllowed()
    }

    override fun cancelSync() {
        super.cancelSync()
    }

    override fun isSyncing(): Boolean {
        return super.isSyncing()
    }

    override fun isSyncPaused(): Boolean {
        return super.isSyncPaused()
    }

    fun updateFromRegister(sdkConfiguration: SdkConfiguration) {
        Logger.Log.info("Updating value from register")
        applyConfig(sdkConfiguration, false, "Register")
    }

    override fun onTrigger(trigger: Trigger, data: Any?) {
        // Without a primary cell the trigger is ignored and nothing is added to the history.
        val primaryCell = primaryCell ?: run {
            Logger.Log.info("No cell Identity available to save")
            return
        }
        cellIdentityHistory.add(primaryCell.identity)
    }

    override fun startMonitoring() {
        // No Op
    }

    override fun stopMonitoring() {
        // No Op
    }

    override fun runSync(callback: () -> Unit) {
        syncWithCallback(false, "SdkConfigurationSynchronizer", callback)
    }

    fun syncWithCallback(
        manual: Boolean,
        origin: String,
        callback: () -> Unit
    ) {
        syncing = true
        server.primaryStream.subscribe(
            SdkConfigCallback(callback, this, manual, origin)
        ).refresh()
    }

    internal fun applyConfig(sdkConfig: SdkConfiguration,
                             manual: Boolean,
                             origin: String) {
        publishStatus(sdkConfig)
        SdkDelegate.requestPermissions(manual, true, listOf(origin))
    }

}
