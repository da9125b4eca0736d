/*
 * Watches SIM state change broadcasts and publishes a SIM subscription snapshot when it differs
 * from the data returned by getData. A subscription source is chosen by OS version. Each read of
 * simStateSnapshot queries that source again and wraps the list. The receiver is created lazily,
 * registered in startMonitoring and unregistered in stopMonitoring, which must come after a start.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

internal class SimStateProvider(
    private val context: Context
) : AbstractEventSource<CellListProvider>() {

    /**
     * Uses SimSourceModern when isGreaterOrEqualThanQ returns true, otherwise SimInfoManager.
     */
    private val simInfo: SimSubscriptionProvider<SimInfo>? = if (OSVersionUtils.isGreaterOrEqualThanQ()) {
        SimSourceModern(context)
    } else {
        SimInfoManager(context)
    }

    /**
     * This is a getter, not a cached value: every access builds a new snapshot from a fresh
     * subscription list.
     */
    private val simStateSnapshot: CellListProvider?
        get() = simInfo?.run { SimStateSnapshotImpl(getSimSubscriptionList()) }

    override val source: SdkEventType = SdkEventType.DeviceSimState

    private val receiverLazy = lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Logger.Log.info("Receive sim status change")
                // Nothing is published when the snapshot cannot be built or matches the known
                // state.
                simStateSnapshot?.also {simState ->
                    if (simState.hasSameSimState.not()) {
                        publishStatus(simState)
                    }
                }
            }
        }
    }

    private val receiver: BroadcastReceiver by receiverLazy

    /**
     * Returns false when getData yields null. It also returns false as soon as any current SIM has
     * no exact match among the known items. Otherwise it returns true only if both lists have the
     * same size. For example, known [slot 0] and current [slot 0, new slot 1] gives false.
     */
    private val CellListProvider.hasSameSimState: Boolean
        get() {
            return getData()?.let { data ->
                this.items.forEach {
                    it.isDifferentIn(data.items).run {
                        if (this) return false
                    }
                }

                data.items.size == this.items.size
            } ?: false
        }

    /**
     * Returns true when no element matches all five fields. MCC and MNC are not compared, so
     * changes to them alone go unnoticed.
     */
    private fun SimInfo.isDifferentIn(list: List<SimInfo>): Boolean {
        return list.firstOrNull {
            it.slotIndex == this.slotIndex &&
                    it.simId == this.simId &&
                    it.subscriptionId == this.subscriptionId &&
                    it.simState == this.simState &&
                    it.carrierName == this.carrierName
        } == null
    }

    override fun startMonitoring() {
        Logger.Log.info("Registering receiver")
        context.registerReceiver(
            receiver,
            IntentFilter().apply {
                this.addAction("android.intent.action.SIM_STATE_CHANGED")
            }
        )
    }

    override fun stopMonitoring() {
        Logger.Log.info("Unregistering receiver")
        context.unregisterReceiver(receiver)
    }

    /**
     * Builds a new snapshot each call; it returns null only when simInfo is null.
     */
    override fun getCurrentData(): CellListProvider? {
        return this.simStateSnapshot
    }

    private class SimStateSnapshotImpl(
        phoneSimSubscriptionList: List<SimInfo>
    ) : CellListProvider {

        override val items: List<SimInfo> = phoneSimSubscriptionList

        /**
         * Produces a header line followed by one line per SIM with its slot, carrier, MCC, MNC and
         * sim id.
         */
        override fun toString(): String {
            var simStateAsString = "Current PhoneSimSubscriptionState:\n"

            items.forEach {
                simStateAsString += " - Slot: ${it.slotIndex}, " +
                        "Carrier: ${it.carrierName}, " +
                        "MCC: ${it.mcc}, " +
                        "MNC: ${it.mnc}, " +
                        "iccId: ${it.simId}" +
                        "\n"
            }

            return simStateAsString
        }
    }
}
