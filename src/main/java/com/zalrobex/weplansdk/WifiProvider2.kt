/*
 * Reports whether wifi provider lookup is available. This requires a valid, opted-in SDK account,
 * wifi in the enabled state, and a current connection with no provider info yet. The wifi manager
 * and both repositories are resolved lazily on first use.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiManager

class WifiProvider2(private val context: Context): AvailabilityCheck {

    private val wifiManager by lazy {
        val systemService = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE)
        systemService as WifiManager
    }

    private val sdkRepository by lazy {
        context.repositoryProvider().getSdkAccountHolder()
    }

    private val wifiProviderRepository by lazy {
        context.repositoryProvider().getTelephonyDataRepository()
    }

    /**
     * Short-circuits left to right, so the wifi manager and provider lookup are reached only for a
     * valid, opted-in account.
     */
    override fun isAvailable(): Boolean =
        sdkRepository.getSdkAccount().isValidOptIn &&
                isWifiEnabled() &&
                !hasWifiProvider()

    /**
     * The default argument maps the current connection info on each call. With no connection info
     * it is null, and the result is false without a repository query.
     */
    private fun hasWifiProvider(wifiProviderRequest: WifiIdentity? =
                                    wifiManager.connectionInfo?.let { WifiInfoMapper.toWifiConnection(it, context) }): Boolean {

        return wifiProviderRequest != null &&
               wifiProviderRepository.getProviderInfo(wifiProviderRequest) != null
    }

    private fun isWifiEnabled(): Boolean = wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED


}
