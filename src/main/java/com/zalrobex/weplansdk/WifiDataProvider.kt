/*
 * Publishes Wi-Fi provider details as ExpirableBssid events. While monitoring, a callback on the
 * telephony data repository forwards each non-null provider info, and getCurrentData asks the same
 * repository on demand for the current connection. startMonitoring and stopMonitoring add and
 * remove the same lazily built listener, so calls must be paired. Results are wrapped so the
 * private IP can come from a separate connection request.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiManager
import com.zalrobex.utils.date.WeplanDate

class WifiDataProvider(private val context: Context) : AbstractEventSource<ExpirableBssid>() {

    private val wifiManager: WifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    private val isWifiEnabled: Boolean
        get() = wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED

    /**
     * Null when Wi-Fi is not enabled or no connection info exists; otherwise the connection is
     * mapped into a WifiIdentity.
     */
    private val wifiRequest: WifiIdentity? get() = when {
        isWifiEnabled.not() -> null
        else -> wifiManager.connectionInfo?.let { WifiInfoMapper.toWifiConnection(it, context) }
    }

    private val listener by lazy {
        object: WifiProvider.Callback {
            override fun onReady() {
                // Not used
            }

            /**
             * Null info is dropped, and published values use the info itself as the source of the
             * private IP.
             */
            override fun onProviderInfo(wifiProviderInfo: ExpirableBssid?) {
                wifiProviderInfo?.let {
                    publishStatus(
                        WifiProviderInfoWrapper(
                            it
                        )
                    )
                }
            }
        }
    }

    /**
     * Takes privateIp from request and everything else from sdkProvider, and request defaults to
     * sdkProvider itself.
     */
    class WifiProviderInfoWrapper(
        private val sdkProvider: ExpirableBssid,
        private val request: WifiIdentity = sdkProvider) : ExpirableBssid {

        override val expireDate: WeplanDate? get() = sdkProvider.expireDate

        override val privateIp: String get() = request.privateIp

        override val wifiBssid: String get() = sdkProvider.wifiBssid

        override fun getWifiProviderAsn(): String = sdkProvider.getWifiProviderAsn()

        override val wifiProviderKey: String get() = sdkProvider.wifiProviderKey

        override fun getWifiProviderName(): String = sdkProvider.getWifiProviderName()

        override val wifiSsid: String get() = sdkProvider.wifiSsid

        override fun hasWifiProviderInfo(): Boolean = sdkProvider.hasWifiProviderInfo()

        override fun isExpired(): Boolean = sdkProvider.isExpired()

        override val isUnknownBssid: Boolean get() = sdkProvider.isUnknownBssid

        override fun toString(): String {
            return "SSID: $wifiSsid, " +
                    "BSSID: $wifiBssid, " +
                    "Provider: ${getWifiProviderName()}, " +
                    "Asn: ${getWifiProviderAsn()}. " +
                    "Expire: ${expireDate?.toFormattedString() ?: false}"
        }


    }

    private val provider: WifiProvider by lazy {
        context.repositoryProvider().getTelephonyDataRepository()
    }

    override val source: SdkEventType = SdkEventType.WifiProvider

    override fun startMonitoring() {
        provider.addCallback(listener)
    }

    override fun stopMonitoring() {
        provider.removeCallback(listener)
    }

    /**
     * Null when there is no enabled Wi-Fi connection or the repository has no info for it.
     */
    override fun getCurrentData(): ExpirableBssid? = wifiRequest?.let { request ->
        provider.getProviderInfo(request)?.let { info -> WifiProviderInfoWrapper(info, request) }
    }
}
