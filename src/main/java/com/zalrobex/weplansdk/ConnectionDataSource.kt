/*
 * Publishes connection type changes. A broadcast receiver listens for connectivity and Wi-Fi state
 * broadcasts and asks NetworkTypeDetector for the current type. It publishes a known type only
 * when it differs from the last detection. startMonitoring resets that memory and registers the
 * receiver. stopMonitoring unregisters it, so it must follow a start.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

internal class ConnectionDataSource(
    private val context: Context
): AbstractEventSource<ConnectionType>() {

    /**
     * The detector is created on first use rather than at construction.
     */
    private val managerLazy = lazy {
        NetworkTypeDetector(context)
    }

    private val manager: NetworkTypeDetector by managerLazy

    /**
     * Holds the last detected type, including UNKNOWN readings, and is only read by the receiver's
     * comparison.
     */
    private var currentConnection: ConnectionType = ConnectionType.UNKNOWN

    override val source = SdkEventType.Connection

    private val connectivityReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {

            val detectedConnectionType = manager.getConnectionType()

            if (!detectedConnectionType.isUnknown) {
                if (detectedConnectionType.isDifferent()) {
                    publishStatus(detectedConnectionType)
                }
            }

            // This is updated even for unknown readings. For example, WIFI then UNKNOWN then WIFI
            // publishes WIFI a second time.
            currentConnection = detectedConnectionType
        }

        private fun ConnectionType.isDifferent(): Boolean {
            return currentConnection != this
        }
    }

    override fun startMonitoring() {
        // Resetting to UNKNOWN ensures the first known type after a start is always published.
        currentConnection = ConnectionType.UNKNOWN

        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")

        context.registerReceiver(connectivityReceiver, intentFilter)
    }

    override fun stopMonitoring() {
        context.unregisterReceiver(connectivityReceiver)
    }

    /**
     * Queries the detector directly and leaves currentConnection unchanged.
     */
    override fun getCurrentData(): ConnectionType {
        return manager.getConnectionType()
    }
}
