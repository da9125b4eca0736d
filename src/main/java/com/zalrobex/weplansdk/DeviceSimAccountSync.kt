/*
 * Publishes the SDK account as an event source whenever the set of active SIM subscriptions
 * differs from the last published one. Two streams drive it: cell-list events and SDK
 * configuration events, each handled by an inner listener that fetches the account and passes it
 * to syncAccount. The fetch waits up to one second for a background load before reading directly.
 * syncAccount keeps only subscriptions with a non-empty SIM id and compares them with getData(),
 * the last published value. It publishes only on a difference. startMonitoring must run before
 * events flow; it also performs an initial sync, and stopMonitoring detaches both listeners.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Both streams come from the data-connectivity repository by default; the configuration stream is
 * cast to EventSource2<SdkConfiguration>.
 */
class DeviceSimAccountSync(
    private val context: Context,
    private val deviceSimSubscriptionEventDetector: EventSource2<CellListProvider> = context.getDataConnectivityRepository().getStream(TriggerEvent.SdkCellListEvent),
    private val sdkConfigurationEventDetector: EventSource2<SdkConfiguration> = context.getDataConnectivityRepository().getStream(TriggerEvent.SdkObjectEvent) as EventSource2<SdkConfiguration>
) : AbstractEventSource<WeplanAccount2>() {

    private val simDataRepository: SimRepository = context.repositoryProvider().getCallRepository()
    /**
     * Resolved on first fetch, which may happen on the background thread started by
     * fetchSdkAccount.
     */
    private val sdkAccountRepository: Lazy<SdkAccountHolder> = lazy { context.repositoryProvider().getSdkAccountHolder() }

    /**
     * Lazy so the same listener instance is registered in startMonitoring and removed in
     * stopMonitoring; a new instance would not be found by removeListener.
     */
    private val sdkConfigListener: Lazy<SdkConfigEventListener> = lazy { SdkConfigEventListener() }
    private val deviceSimListener: Lazy<DeviceSimEventListener> = lazy { DeviceSimEventListener() }

    override val source: SdkEventType
        get() = SdkEventType.ExtendedSdkAccount

    override fun startMonitoring() {
        deviceSimSubscriptionEventDetector.addListener(deviceSimListener.value)
        sdkConfigurationEventDetector.addListener(sdkConfigListener.value)
        // The initial sync publishes whenever nothing was published before and the account has at
        // least one subscription with a SIM id.
        syncAccount(DelegatingSimAccount(fetchSdkAccount()))
    }

    override fun stopMonitoring() {
        deviceSimSubscriptionEventDetector.removeListener(deviceSimListener.value)
        sdkConfigurationEventDetector.removeListener(sdkConfigListener.value)
    }

    /**
     * Returns a freshly fetched account, not the last published one, and may block the caller for
     * up to one second.
     */
    override fun getCurrentData(): WeplanAccount2? {
        return fetchSdkAccount()
    }

    private inner class DeviceSimEventListener: EventListener<CellListProvider> {

        /**
         * Handles a cell-list event in one of three ways: an empty list, a list that arrives
         * before SIM sync, or a normal list.
         */
        override fun onNewEvent(event: CellListProvider) {
            // With no cells the account is published with an empty subscription list, so a device
            // that lost its SIMs publishes an empty list once, if the previous list was not empty.
            if (event.items.isEmpty()) {
                syncAccount(DelegatingSimAccount(EmptySimAccount(fetchSdkAccount())))
            } else {
                // Until the SIM repository reports it is ready, the event is dropped and nothing
                // is synced; a later event must arrive to retry.
                if (!simDataRepository.isSimSyncReady()) {
                    Logger.info("Waiting for sims synchronization!!!")
                    return
                }

                syncAccount(DelegatingSimAccount(fetchSdkAccount()))
            }
        }

        override fun onError(error: LabelledValue) {
            //NOTHING
        }
    }


    private inner class SdkConfigEventListener: EventListener<SdkConfiguration> {
        /**
         * Any configuration change re-runs the comparison; it publishes only if the subscription
         * list now differs.
         */
        override fun onNewEvent(event: SdkConfiguration) {
            syncAccount(DelegatingSimAccount(fetchSdkAccount()))
        }

        override fun onError(error: LabelledValue) {
            //NOTHING
        }
    }

    /**
     * Keeps only subscriptions whose simId is non-empty; the list is filtered once, when the
     * wrapper is built.
     */
    private fun filterValidSims(sdkAccount: WeplanAccount2): WeplanAccount2 {
        return FilteredSimAccount(context, sdkAccount)
    }

    /**
     * Treats the lists as equal when the sizes match and every plan id and every carrier name of
     * the new list occurs in the current list. Order is ignored, and plan ids and carriers are
     * checked separately, not as pairs. Example: current plan ids [10, 20] with carriers [A, B]
     * against new [20, 10] with [B, A] counts as synced; new [10] alone differs by size. When
     * nothing was published yet, the current lists are empty, so only an empty new list counts as
     * synced.
     */
    private fun isSubscriptionListSynced(sdkAccount: WeplanAccount2): Boolean {
        val currentSubList = getData()?.activeSdkSubscriptionList?.map { it.relationLinePlanId } ?: emptyList()
        val currentCarrierList = getData()?.activeSdkSubscriptionList?.map { it.carrierName } ?: emptyList()

        val sdkSubscriptionList = sdkAccount.activeSdkSubscriptionList

        return currentSubList.size == sdkSubscriptionList.size &&
                sdkSubscriptionList.firstOrNull { it.relationLinePlanId !in currentSubList } == null &&
                sdkSubscriptionList.firstOrNull { it.carrierName !in currentCarrierList } == null
    }

    /**
     * Only the filtered copy is compared; the unfiltered account is the one published. Passing
     * forced = true publishes even when the lists match.
     */
    private fun syncAccount(sdkAccount: WeplanAccount2, forced: Boolean = false) {
        val synced = isSubscriptionListSynced(filterValidSims(sdkAccount))

        Logger.info("Synced: $synced Forced: $forced")

        if (!synced || forced) {
            publishStatus(sdkAccount)
        }
    }

    // Waits at most one second for the account loaded in background, else reads it directly
    private fun fetchSdkAccount(): WeplanAccount2 {

        var sdkAccount: WeplanAccount2? = null
        // The latch lets the caller stop waiting once the background load finishes, instead of
        // always waiting the full second.
        val latch = CountDownLatch(1)
        // The repository is started and read off the calling thread. If it finishes after the
        // timeout, its result is discarded.
        doAsync {
            getAccountRepository().start()
            sdkAccount = getAccountRepository().getSdkAccount()
            latch.countDown()
        }

        latch.await(1, TimeUnit.SECONDS)

        // After a timeout the account is read on the calling thread without calling start(), and a
        // StrictMode-tagged message is logged.
        return sdkAccount ?: getAccountRepository().getSdkAccount().apply {
            Logger.tag("StrictMode").info("Too slow...")
        }
    }

    private fun getAccountRepository(): SdkAccountHolder {
        return sdkAccountRepository.value
    }

    /**
     * Forwards every member to the wrapped account. It only adds a toString that lists the
     * account's subscriptions.
     */
    private class DelegatingSimAccount(private val delegate: WeplanAccount2): WeplanAccount2 {

        override fun getCreationDate(): WeplanDate = delegate.getCreationDate()
        override fun getUsername(): String = delegate.getUsername()
        override fun getPassword(): String = delegate.getPassword()
        override fun getWeplanAccountId(): Int = delegate.getWeplanAccountId()
        override val activeSdkSubscriptionList: List<SdkSubscription> get() = delegate.activeSdkSubscriptionList

        override fun getSubscription(subscriptionId: Int): AccountData2? {
            return delegate.getSubscription(subscriptionId)
        }

        override fun getSubscriptionBySimStatus(simConnectionStatus: SimNetworkSnapshot): AccountData2? {
            return delegate.getSubscriptionBySimStatus(simConnectionStatus)
        }

        override val defaultSubscription: SdkSubscription
            get() = delegate.defaultSubscription

        override val latestSubscription: SdkSubscription
            get() = delegate.latestSubscription

        override val firstSubscription: SdkSubscription
            get() = delegate.firstSubscription

        override val currentSubscription: SdkSubscription
            get() = delegate.currentSubscription

        override fun hasValidWeplanAccount(): Boolean {
            return delegate.hasValidWeplanAccount()
        }

        override fun isOptIn(): Boolean {
            return delegate.isOptIn()
        }

        override val isValid: Boolean
            get() = delegate.isValid

        override val isValidOptIn: Boolean
            get() = delegate.isValidOptIn

        override fun toString(): String {
            val strBuilder = StringBuilder()
            strBuilder.appendLine("DeviceSimStatus:")
            strBuilder.appendLine("WeplanAccount: ${getWeplanAccountId()}")
            activeSdkSubscriptionList.forEach {
                // The slot is printed one-based, so slotIndex 0 appears as Slot: 1.
                strBuilder.appendLine(
                    " - RLP: ${it.relationLinePlanId}, Carrier: ${it.carrierName}, Slot: ${it.slotIndex + 1}, IccId: ${it.simId}, SubscriptionId: ${it.subscriptionId}, MNC: ${it.mnc}"
                )
            }

            return strBuilder.toString()
        }
    }

    /**
     * Forwards every member except activeSdkSubscriptionList, which is always empty. The other
     * subscription lookups still reach the wrapped account.
     */
    private class EmptySimAccount(private val delegate: WeplanAccount2): WeplanAccount2 {

        override fun getCreationDate(): WeplanDate = delegate.getCreationDate()
        override fun getUsername(): String = delegate.getUsername()
        override fun getPassword(): String = delegate.getPassword()
        override fun getWeplanAccountId(): Int = delegate.getWeplanAccountId()
        override val activeSdkSubscriptionList: List<SdkSubscription> get() = emptyList()

        override fun getSubscription(subscriptionId: Int): AccountData2? {
            return delegate.getSubscription(subscriptionId)
        }

        override fun getSubscriptionBySimStatus(simConnectionStatus: SimNetworkSnapshot): AccountData2? {
            return delegate.getSubscriptionBySimStatus(simConnectionStatus)
        }

        override val defaultSubscription: SdkSubscription
            get() = delegate.defaultSubscription

        override val latestSubscription: SdkSubscription
            get() = delegate.latestSubscription

        override val firstSubscription: SdkSubscription
            get() = delegate.firstSubscription

        override val currentSubscription: SdkSubscription
            get() = delegate.currentSubscription

        override fun hasValidWeplanAccount(): Boolean {
            return delegate.hasValidWeplanAccount()
        }

        override fun isOptIn(): Boolean {
            return delegate.isOptIn()
        }

        override val isValid: Boolean
            get() = delegate.isValid

        override val isValidOptIn: Boolean
            get() = delegate.isValidOptIn
    }

    private class FilteredSimAccount(context: Context, private val delegate: WeplanAccount2): WeplanAccount2 {

        /**
         * Computed once at construction, so later changes in the wrapped account's list are not
         * reflected.
         */
        private val simSubscriptions = delegate.activeSdkSubscriptionList.filter {
            it.simId.isNotEmpty()
        }

        override fun getCreationDate(): WeplanDate = delegate.getCreationDate()
        override fun getUsername(): String = delegate.getUsername()
        override fun getPassword(): String = delegate.getPassword()
        override fun getWeplanAccountId(): Int = delegate.getWeplanAccountId()
        override val activeSdkSubscriptionList: List<SdkSubscription> get() = simSubscriptions

        override fun getSubscription(subscriptionId: Int): AccountData2? {
            return delegate.getSubscription(subscriptionId)
        }

        override fun getSubscriptionBySimStatus(simConnectionStatus: SimNetworkSnapshot): AccountData2? {
            return delegate.getSubscriptionBySimStatus(simConnectionStatus)
        }

        override val defaultSubscription: SdkSubscription
            get() = delegate.defaultSubscription

        override val latestSubscription: SdkSubscription
            get() = delegate.latestSubscription

        override val firstSubscription: SdkSubscription
            get() = delegate.firstSubscription

        override val currentSubscription: SdkSubscription
            get() = delegate.currentSubscription

        override fun hasValidWeplanAccount(): Boolean {
            return delegate.hasValidWeplanAccount()
        }

        override fun isOptIn(): Boolean {
            return delegate.isOptIn()
        }

        override val isValid: Boolean
            get() = delegate.isValid

        override val isValidOptIn: Boolean
            get() = delegate.isValidOptIn
    }
}
