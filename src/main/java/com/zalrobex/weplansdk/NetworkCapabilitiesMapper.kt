/*
 * Adapts an Android NetworkCapabilities into the SDK's NetworkCapabilities2. The bandwidths are
 * read live from the platform's link kbps values, equivalence is handed to the shared helper, and
 * the capability list is built lazily.
 */
package com.zalrobex.weplansdk

import android.net.NetworkCapabilities

fun NetworkCapabilities.toNetworkBandwidth(): ConnectivityInfo.NetworkCapabilities2 {

    return object: ConnectivityInfo.NetworkCapabilities2 {
        override val downstreamBandwidth: Int get() = this@toNetworkBandwidth.linkDownstreamBandwidthKbps
        override val upstreamBandwidth: Int get() = this@toNetworkBandwidth.linkUpstreamBandwidthKbps

        override fun isEquivalent(capabilities: ConnectivityInfo.NetworkCapabilities2): Boolean =
            ConnectivityInfo.NetworkCapabilities2.NetworkCapabilitiesHelper.areEquivalent(this, capabilities)

        /**
         * Built on first access and then cached. It holds, in enum order, each NetworkCapability
         * except UNKNOWN whose platform value hasCapability reports as present.
         */
        override val subscriptions: List<NetworkCapability> by lazy {
            val list = mutableListOf<NetworkCapability>()
            val networkCapabilities = NetworkCapability.values()
                .filter { it != NetworkCapability.UNKNOWN }

            networkCapabilities.forEach { cap ->
                if (this@toNetworkBandwidth.hasCapability(cap.getValue())) {
                    list.add(cap)
                }
            }

            return@lazy list
        }
    }
}
