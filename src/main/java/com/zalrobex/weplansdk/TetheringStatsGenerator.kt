/*
 * Charges device-wide TrafficStats traffic to the tethering kind in use (Wi-Fi, USB or Bluetooth).
 * It takes the byte delta since the last reading and adds it to that kind's counters. A receiver
 * for the tether-state-changed broadcast sets the current type from the first active interface
 * name and calls the callbacks when the type changes. The receiver is registered when stop adds
 * the first callback and unregistered when sync removes the last one. Totals refresh on each
 * broadcast and on each read of consumptions.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.TrafficStats
import com.zalrobex.utils.logger.Logger

class TetheringStatsGenerator(private val context: Context) : SyncableRepository {

    private var registered: Boolean = false
    private val listeners: MutableList<() -> Unit> = mutableListOf()

    /**
     * Current device totals and the totals at the previous refresh. Their difference is the
     * traffic since that refresh.
     */
    private var totalTxBytes: Long
    private var totalRxBytes: Long
    private var lastTxBytes: Long
    private var lastRxBytes: Long
    /**
     * The type in effect since the last broadcast. It decides which counters the next delta goes
     * to.
     */
    private var currentType = TetheringType.UNKNOWN
    private var previousType = TetheringType.UNKNOWN

    /**
     * Per-type byte counters that grow from construction on and are never reset in this class.
     */
    private var wifiRxBytes = 0L
    private var wifiTxBytes = 0L
    private var usbRxBytes = 0L
    private var usbTxBytes = 0L
    private var bluetoothRxBytes = 0L
    private var bluetoothTxBytes = 0L

    init {

        totalTxBytes = TrafficStats.getTotalTxBytes()
        totalRxBytes = TrafficStats.getTotalRxBytes()

        // Starting the baselines at the current totals means traffic from before construction is
        // never counted.
        lastTxBytes = totalTxBytes
        lastRxBytes = totalRxBytes
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {

            val initialType = currentType

            // Totals are updated before the type changes, so the bytes since the last refresh go
            // to the type that was active while they flowed.
            updateTotals()

            val activeList = getActiveInterfaces(intent)
            // A broadcast with no interface list leaves the type unchanged. An empty list means
            // DISABLED. With several active interfaces, only the first name counts.
            activeList?.let {
                currentType = if (it.isNotEmpty()) {
                    it[0].toType()
                } else {
                    TetheringType.DISABLED
                }
            }

            // Callbacks fire only when the type changes, not on every broadcast.
            if (currentType != initialType) {
                this@TetheringStatsGenerator.notifyNewData()
            }

            if (currentType.isActive()) {
                previousType = currentType
            }
        }

    }

    override val tetheringStatus: TetheringType get() {

        return currentType
    }

    override val consumptions: List<TetheringData.TetheringConsumption> get() {

        // Totals are refreshed first so the latest traffic of the current type is included. Types
        // with zero bytes both ways are then dropped; for example, if only USB was used, the list
        // has one entry.
        updateTotals()

        val tempList: MutableList<TetheringData.TetheringConsumption> = mutableListOf(
            TetheringData.TetheringConsumption(TetheringType.WIFI, wifiRxBytes, wifiTxBytes),
            TetheringData.TetheringConsumption(TetheringType.USB, usbRxBytes, usbTxBytes),
            TetheringData.TetheringConsumption(TetheringType.BLUETOOTH, bluetoothRxBytes, bluetoothTxBytes)
        )


        return tempList.filter { it.hasTraffic() }
    }

    private fun TetheringData.TetheringConsumption.hasTraffic(): Boolean {
        return this.bytesIn > 0 || this.bytesOut > 0
    }

    /**
     * Matching is by substring, in this order. A name containing both "wlan" and "bt" maps to
     * WIFI, and a name with none of the three maps to UNKNOWN.
     */
    private fun String.toType(): TetheringType {

        return when {
            this.contains("wlan") -> {
                TetheringType.WIFI
            }
            this.contains("rndis") -> {
                TetheringType.USB
            }
            this.contains("bt") -> {
                TetheringType.BLUETOOTH
            }
            else -> {
                TetheringType.UNKNOWN
            }
        }
    }

    /**
     * Removes a known callback and unregisters the receiver once none remain. An unknown callback
     * changes nothing.
     */
    override fun sync(callback: () -> Unit) {

        if (listeners.contains(callback)) {
            listeners.remove(callback)

            if (listeners.size == 0)
                unregisterReceiver()
        }
    }

    /**
     * Adds without checking for duplicates, and only the step to exactly one callback registers
     * the receiver. A callback added twice must therefore be removed twice before the receiver is
     * unregistered.
     */
    override fun stop(callback: () -> Unit) {

        listeners.add(callback)

        if (listeners.size == 1)
            registerReceiver()
    }

    private fun getRxDelta(): Long = totalRxBytes - lastRxBytes
    private fun getTxDelta(): Long = totalTxBytes - lastTxBytes

    /**
     * Prefers the "activeArray" extra and falls back to "tetherArray". It returns null when the
     * intent has no extras or neither list exists.
     */
    private fun getActiveInterfaces(intent: Intent): List<String>? {
        return intent.extras?.let {
            it.getStringArrayList("activeArray") ?: it.getStringArrayList("tetherArray")
        }
    }

    private fun notifyNewData() {
        Logger.info("Tethering DataGenerator Notify New Data!!!!! -> $currentType")
        listeners.forEach { it.invoke() }
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.net.conn.TETHER_STATE_CHANGED")
        context.registerReceiver(receiver, filter)
        registered = true
    }

    private fun unregisterReceiver() {
        try {
            // The registered flag skips unregistering a receiver that is not registered.
            // Exceptions are logged, not thrown.
            if (registered)
                context.unregisterReceiver(receiver)
            registered = false
        } catch (e: Exception) {
            Logger.error(e, "Error unregistering tethering receiver")
        }
    }

    private fun updateTotals() {
        totalRxBytes = TrafficStats.getTotalRxBytes()
        totalTxBytes = TrafficStats.getTotalTxBytes()

        // For any other type the delta is dropped, because the baselines below move forward
        // anyway.
        when (currentType) {
            TetheringType.WIFI -> this.accumulateWifi()
            TetheringType.USB -> this.accumulateUsb()
            // Bluetooth traffic goes through accumulateTotals, which adds to the bluetooth
            // counters.
            TetheringType.BLUETOOTH -> this.accumulateTotals()
            else -> {
            }
        }

        // Moving the baseline forward keeps the same bytes from being counted twice. Example:
        // totals of 1,000 then 1,600 while on WIFI add 600 to Wi-Fi once, and the next refresh
        // starts from 1,600.
        lastRxBytes = totalRxBytes
        lastTxBytes = totalTxBytes
    }

    private fun accumulateUsb() {

        usbRxBytes += getRxDelta()
        usbTxBytes += getTxDelta()
    }

    private fun accumulateWifi() {
        wifiRxBytes += getRxDelta()
        wifiTxBytes += getTxDelta()
    }

    private fun accumulateTotals() {
        bluetoothRxBytes += getRxDelta()
        bluetoothTxBytes += getTxDelta()
    }
}
