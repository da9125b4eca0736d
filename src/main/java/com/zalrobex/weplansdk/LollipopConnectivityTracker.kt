package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Follows networks through ConnectivityManager callbacks (Lollipop and later), one callback per
 * listener. addListener unregisters the callback registered for that listener by listen.
 */
internal class LollipopConnectivityTracker(context: Context) : ConnectivityTracker {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callbacks = HashMap<ConnectivityListener, ConnectivityManager.NetworkCallback>()

    /**
     * The active network's transport and capabilities; below Marshmallow, the first connected
     * network's.
     */
    override val connectivityState: ConnectivityInfo
        get() {
            val network = if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                connectivityManager.activeNetwork
            } else {
                connectivityManager.allNetworks.firstOrNull {
                    connectivityManager.getNetworkInfo(it)?.isConnected == true
                }
            } ?: return ConnectivityInfo.UnknownConnectivityInfo
            val capabilities = connectivityManager.getNetworkCapabilities(network)
                ?: return ConnectivityInfo.UnknownConnectivityInfo
            return NetworkConnectivityInfo(capabilities)
        }

    override fun listen(
        connectivityListener: ConnectivityListener,
        transport: TransportType,
        networkCapabilities: List<NetworkCapability>
    ) {
        val request = NetworkRequest.Builder().addTransportType(transport.value).apply {
            networkCapabilities.forEach { addCapability(it.getValue()) }
        }.build()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connectivityListener.onAvailabilityChanged(true)
            }

            override fun onLost(network: Network) {
                connectivityListener.onAvailabilityChanged(false)
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                connectivityListener.onDataConnectivityCapabilities(AndroidNetworkCapabilities(capabilities))
            }
        }
        callbacks[connectivityListener] = callback
        connectivityManager.registerNetworkCallback(request, callback)
    }

    override fun addListener(connectivityListener: ConnectivityListener) {
        callbacks.remove(connectivityListener)?.let { connectivityManager.unregisterNetworkCallback(it) }
    }

    private class NetworkConnectivityInfo(capabilities: NetworkCapabilities) : ConnectivityInfo {
        // TransportType values are the NetworkCapabilities.TRANSPORT_* constants.
        override val transport: TransportType =
            TransportType.values().firstOrNull { it != TransportType.Unknown && capabilities.hasTransport(it.value) }
                ?: TransportType.Unknown
        override val capabilities: ConnectivityInfo.NetworkCapabilities2 = AndroidNetworkCapabilities(capabilities)
    }

    private class AndroidNetworkCapabilities(capabilities: NetworkCapabilities) :
        ConnectivityInfo.NetworkCapabilities2 {
        // NetworkCapability codes are the NetworkCapabilities.NET_CAPABILITY_* constants.
        override val subscriptions: List<NetworkCapability> =
            NetworkCapability.values().filter { it != NetworkCapability.UNKNOWN && capabilities.hasCapability(it.getValue()) }
        override val downstreamBandwidth: Int = capabilities.linkDownstreamBandwidthKbps
        override val upstreamBandwidth: Int = capabilities.linkUpstreamBandwidthKbps
    }
}
