package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDateUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The provider (ISP) of each Wi-Fi network: read from the in-memory cache first, then from the
 * database (which then fills the cache). Providers found remotely are stored in both and handed
 * to the callbacks. Entries of networks with an unknown BSSID (keyed by private IP) expire after
 * the settings' valid days; the others never do.
 */
internal class WifiProviderManager(
    private val cache: WifiProviderRepository,
    private val dataSource: WifiProviderRepository,
    private val settingsRepository: WifiSettingsHolder
) : WifiProvider, WifiSettingsHolder by settingsRepository {

    private val callbacks = CopyOnWriteArrayList<WifiProvider.Callback>()

    override fun addCallback(callback: WifiProvider.Callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    override fun removeCallback(callback: WifiProvider.Callback) {
        callbacks.remove(callback)
    }

    override fun release() {
        callbacks.clear()
    }

    override fun getProviderInfo(wifiProviderRequest: WifiIdentity): ExpirableBssid? {
        return (find(cache, wifiProviderRequest) ?: find(dataSource, wifiProviderRequest)?.also { cache.save(it) })
            ?.takeUnless { it.isExpired() }
    }

    /**
     * The stored provider of the network, or the unknown provider when none is stored.
     */
    override fun getScanResult(wifiProviderRequest: WifiIdentity): CompositeStatus {
        return getProviderInfo(wifiProviderRequest)
            ?: object : CompositeStatus, WifiIdentity by wifiProviderRequest,
                WifiProviderInfo by WifiProviderInfo.UnknownWifiProviderInfo {}
    }

    override fun deleteExpired() {
        cache.deleteExpired()
        dataSource.deleteExpired()
    }

    override fun setRemoteProvider(wifiProviderRequest: WifiIdentity, remoteWifiProvider: SuccessfulResult) {
        val expiration = if (wifiProviderRequest.isUnknownBssid) {
            WeplanDateUtils.now().plusDays(getSettings().getValidDaysForUnknownWifi())
        } else {
            null
        }
        val provider = object : ExpirableBssid, WifiIdentity by wifiProviderRequest,
            WifiProviderInfo by remoteWifiProvider {
            override val expireDate = expiration
        }
        cache.save(provider)
        dataSource.save(provider)
        callbacks.forEach { it.onProviderInfo(provider) }
    }

    private fun find(repository: WifiProviderRepository, request: WifiIdentity): ExpirableBssid? {
        return if (request.isUnknownBssid) {
            repository.getUnknownWifiProviderByIp(request.privateIp)
        } else {
            repository.getByBssid(request.wifiBssid)
        }
    }
}
