/*
 * Declares a Wi-Fi provider source with registered callbacks, provider info and scan results per
 * request, remote provider assignment, expiry cleanup and release.
 */
package com.zalrobex.weplansdk

interface WifiProvider: WifiSettingsHolder {

    /**
     * Receives readiness and provider info; the provider info may be null.
     */
    interface Callback {
        fun onReady()
        fun onProviderInfo(wifiProviderInfo: ExpirableBssid?)
    }

    fun addCallback(callback: Callback)
    fun removeCallback(callback: Callback)
    fun release()
    fun getProviderInfo(wifiProviderRequest: WifiIdentity): ExpirableBssid?
    fun getScanResult(wifiProviderRequest: WifiIdentity) : CompositeStatus
    fun deleteExpired()
    fun setRemoteProvider(wifiProviderRequest: WifiIdentity, remoteWifiProvider: SuccessfulResult)

}
