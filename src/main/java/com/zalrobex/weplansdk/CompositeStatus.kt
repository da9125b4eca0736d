package com.zalrobex.weplansdk

/**
 * A Wi-Fi network with what is known of its internet provider.
 */
interface CompositeStatus : WifiIdentity, WifiProviderInfo {

    object CompositeStatusDefaults {
        fun getWifiProviderKey(status: CompositeStatus): String =
            if (isUnknownBssid(status)) status.privateIp else status.wifiBssid

        fun hasWifiProviderInfo(status: CompositeStatus): Boolean = status.getWifiProviderName().isNotEmpty()

        fun isUnknownBssid(status: CompositeStatus): Boolean = status.wifiBssid == "02:00:00:00:00:00"
    }
}
