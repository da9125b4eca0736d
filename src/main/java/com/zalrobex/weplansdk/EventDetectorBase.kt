/*
 * Tracks telephony state per active SIM and publishes, on each change, a snapshot of the latest
 * status of every tracked subscription. startMonitoring subscribes to account events and attaches
 * one phone state listener per new valid SIM; each account event drives restart, which drops SIMs
 * missing from the new list and adds new ones, leaving SIMs present in both untouched. Subclasses
 * supply the per-SIM listener, the telephony event kinds and an initial status, and push changes
 * through updateStatus. Shared state lives in two maps: repository and listener per SIM, and last
 * status per subscription.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

abstract class EventDetectorBase<T: DatedSubscription>(private val context: Context, private val extendedSdkAccountEventDetector: EventSource2<WeplanAccount2>): AbstractEventSource<SubscriptionEvents<T>>(), DataSourceListener<T> {

    private val telephonyDataBySim = HashMap<SdkSubscription, TelephonyData>()
    private val statusBySubscription = HashMap<AccountData2, T>()
    /**
     * Resolved on first use rather than at construction.
     */
    private val sdkRepository: SdkAccountHolder by lazy { context.repositoryProvider().getSdkAccountHolder() }

    abstract fun createStatus(sdkSubscription: SdkSubscription): T
    abstract fun createPhoneStateListener(telephonyRepository: TelephonyRepository, currentSdkSimSubscription: SdkSubscription): PhoneStateListener2
    abstract val phoneFlags: List<TelephonyEventKind>

    private val accountListener: EventListener<WeplanAccount2> by lazy {
        AccountEventListener(this)
    }

    final override fun createSnapshot(sdkSubscription: SdkSubscription): T? {
        // Matches on subscriptionId only; returns null when no status has been stored for that id.
        return statusBySubscription.entries.firstOrNull { it.key.subscriptionId == sdkSubscription.subscriptionId }?.value
    }

    private fun toMonitoringState(stateList: List<T>, latest: T): SubscriptionEvents<T> {
        return MonitoringStateSnapshot(stateList, latest)
    }

    companion object {
        /**
         * Declared in the companion, this extension can reach the private restart, which is how
         * AccountEventListener triggers it.
         */
        fun EventDetectorBase<*>.restartWith(sdkAccount: WeplanAccount2?) {
            this.restart(sdkAccount)
        }

        private fun EventDetectorBase<*>.registerListener(telephonyData: TelephonyData, sdkPhoneStateListener: PhoneStateListener2) {
            telephonyData.repository.addListener(sdkPhoneStateListener, this.phoneFlags)
        }
    }

    override fun refresh() {
        // Re-publishes every stored status through updateStatus, one snapshot per subscription.
        statusBySubscription.keys.forEach { refreshSubscription(it.subscriptionId) }
    }

    private fun refreshSubscription(subscriptionId: Int) {
        Logger.info("Try Refreshing ${javaClass} for $subscriptionId")
        statusBySubscription.entries.firstOrNull { it.key.subscriptionId == subscriptionId }?.let {
            Logger.info("Refreshing ${javaClass} for $subscriptionId")
            updateStatus(it.value)
        }
    }

    override fun startMonitoring() {
        extendedSdkAccountEventDetector.addListener(accountListener)
        startListeners(sdkRepository.getSdkAccount().activeSdkSubscriptionList)
    }

    override fun stopMonitoring() {
        extendedSdkAccountEventDetector.removeListener(accountListener)
        stopListeners(sdkRepository.getSdkAccount().activeSdkSubscriptionList)
    }

    private fun restart(sdkAccount: WeplanAccount2?) {
        Logger.info("Restarting ${javaClass.simpleName}")
        // The list comes from the event when given, else from the stored account; the
        // stop-then-start swap runs in the uiThread block. Example: tracking A and B with a new
        // list of B and C, stopListeners drops A and startListeners adds C, while B keeps its
        // listener.
        doAsync {
            val list = sdkAccount?.activeSdkSubscriptionList ?: sdkRepository.getSdkAccount().activeSdkSubscriptionList
            uiThread {
                stopListeners(list)
                startListeners(list)
            }
        }
    }

    private fun startListeners(sims: List<SdkSubscription>) {
        // SIMs are compared by simId, so a subscription whose simId is already tracked is skipped
        // even if its other fields differ.
        val currentSimIds = telephonyDataBySim.keys.map { it.simId }.toList()
        val newSims = sims.filter { it.simId !in currentSimIds}.toList()

        for (sub in newSims) {
            if (!isSimValid(sub)) continue

            val phoneStateRepository = getTelephonyRepository(sub)
            val mainThreadListener: Runnable
            val currentSdkSimSubscription: SdkSubscription = sub
            val cellInfoListener = createPhoneStateListener(phoneStateRepository, currentSdkSimSubscription)
            val sim = TelephonyData(
                repository = phoneStateRepository,
                listener = cellInfoListener
            )
            // Stored before registration, so any later call already treats this SIM as tracked.
            telephonyDataBySim[sub] = sim

            Logger.info("Start Listening RLP: ${sub.relationLinePlanId}, " +
                    "SimId: ${sub.simId}, " +
                    "MNC: ${sub.mnc}, " +
                    "PhoneFlags: ${phoneFlags.joinToString(", ")}")
            try {
                // Registration is posted to the main looper, so it happens after this method
                // returns.
                mainThreadListener = Runnable { registerListener(sim, cellInfoListener) }
                Handler(Looper.getMainLooper()).post(mainThreadListener)
            } catch (e: Exception) {
                Logger.error(e, "Error listening telephony data")
            }
        }
    }

    /**
     * Replaces the status stored for its subscription and publishes all stored statuses with this
     * one as latest; list order follows HashMap iteration and is unspecified.
     */
    protected fun updateStatus(newStatus: T) {
        statusBySubscription[newStatus.getSdkSubscription()] = newStatus
        publishStatus(toMonitoringState(statusBySubscription.values.toList(), newStatus))
    }

    private fun getTelephonyRepository(sdkSubscription: SdkSubscription): TelephonyRepository {
        return context.repositoryProvider().getTelephonyRepository(sdkSubscription)
    }

    private fun isSimValid(sdkSubscription: SdkSubscription): Boolean {
        // A valid subscription with an empty simId is accepted only while READ_PHONE_STATE is not
        // granted.
        return sdkSubscription.isValid && (sdkSubscription.simId.isNotEmpty() || !PermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE))
    }

    private fun stopListeners(sims: List<SdkSubscription>) {
        val currentSimIds = sims.map { it.simId }.toList()
        // Only tracked SIMs whose simId is absent from the given list are removed.
        val simsToRemove = telephonyDataBySim.filter { entry ->
            entry.key.simId !in currentSimIds
        }

        simsToRemove.entries.forEach {
            // A fresh status from createStatus is published as latest before removal, then its
            // entry is deleted, so later snapshots omit the SIM.
            val status = createStatus(it.key)
            statusBySubscription[it.key] = status
            publishStatus(toMonitoringState(statusBySubscription.values.toList(), status))
            Logger.info("Stop Listening RLP: ${it.key.relationLinePlanId}, SubscriberId: ${it.key.simId}, MNC: ${it.key.mnc}")

            val telephonyData = telephonyDataBySim[it.key]
            telephonyData?.let { data -> data.repository.removeListener(data.listener) }
            telephonyDataBySim.remove(it.key)
            statusBySubscription.remove(it.key)
        }
    }

    private class TelephonyData(val repository: TelephonyRepository, val listener: PhoneStateListener2)
}
