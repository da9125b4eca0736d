/*
 * Chooses a connectivity tracker by OS version: from Lollipop on, a LollipopConnectivityTracker;
 * below that, a tracker whose state is always unknown and which registers nothing.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

object NetworkCallbackFactory {
    fun create(context: Context): ConnectivityTracker {
        return if (OSVersionUtils.isGreaterOrEqualThanLollipop()) LollipopConnectivityTracker(context) else NoOpNetworkCallback()
    }

    // Used below Lollipop, where network callbacks are not available
    private class NoOpNetworkCallback : ConnectivityTracker {

        /**
         * Connectivity is never known on these versions.
         */
        override val connectivityState: ConnectivityInfo = ConnectivityInfo.UnknownConnectivityInfo

        /**
         * The listener is discarded, so callers get no connectivity callbacks on these versions.
         */
        override fun listen(
            connectivityListener: ConnectivityListener,
            transport: TransportType,
            networkCapabilities: List<NetworkCapability>
        ) {

        }

        override fun addListener(connectivityListener: ConnectivityListener) {}

    }
}
