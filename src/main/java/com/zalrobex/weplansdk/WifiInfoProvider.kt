/*
 * Reads the current WiFi connection from WifiManager. When a reading exists and its RSSI is not
 * -127, it is wrapped in a snapshot that maps the platform WifiInfo onto the SDK's WiFi
 * interfaces. The snapshot resolves identity, provider and link data once, when it is built. When
 * settings forbid using WiFi identity info, it blanks the SSID and masks the BSSID. getData adapts
 * the same snapshot for WifiData consumers.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import kotlin.math.max

class WifiInfoProvider(private val context: Context) : SourceProvider {

    /**
     * Lazy, so the system service is looked up only on first use, through the application context.
     */
    private val wifiManager: WifiManager by lazy {
        context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
    }
    private val wifiProviderRepository: WifiProvider by lazy {
        context.repositoryProvider().getTelephonyDataRepository()
    }

    /**
     * Each call reads fresh connection info and builds a new snapshot; the result is null when the
     * reading is invalid.
     */
    override fun getSource(): WifiScanResult? =
        wifiManager.connectionInfo
            .takeIf { isValidWifiInfo(it) }
            ?.let { WifiInfoSnapshot(context, wifiProviderRepository, it) }

    override fun getData(): WifiData? = getSource()?.let { SdkNetworkSnapshot.WifiInfoAdapter(it) }

    // An RSSI of -127 marks an invalid reading
    private fun isValidWifiInfo(wifiInfo: WifiInfo?) = wifiInfo != null && wifiInfo.rssi != -127

    private class WifiInfoSnapshot(
        context: Context,
        wifiProviderRepository: WifiProvider,
        private val wifiInfo: WifiInfo
    ) : ContextDelegate<WifiInfo> {

        override val channelWidth: Int get() = wifiInfo.linkSpeed
        /**
         * Returned only on Android Q and later, while secondaryRepository returns the same mapped
         * data on every version.
         */
        override val primaryRepository: WifiPerformanceStats? get() =
            if (OSVersionUtils.isGreaterOrEqualThanQ()) networkInfo else null
        override val secondaryRepository: ThroughputMetrics? get() = networkInfo
        /**
         * Returns -1 below Lollipop.
         */
        override fun getFrequency(): Int =
            if (OSVersionUtils.isGreaterOrEqualThanLollipop()) wifiInfo.frequency else -1
        override val privateIp: String get() = identityInfo.privateIp
        override fun getRssi(): Int = wifiInfo.rssi
        override val band: WifiBand get() = WifiScanResult.WifiScanResultDefaults.getBand(this)
        override val channel: Int get() = WifiScanResult.WifiScanResultDefaults.getChannelNumber(this)
        override fun isUnknown(): Boolean = WifiScanResult.WifiScanResultDefaults.isUnknownScan(this)
        override fun toJsonString(): String = WifiScanResult.WifiScanResultDefaults.toJsonString10(this)

        /**
         * Initializers run in declaration order, so this must stay above providerInfo, wifiSsid
         * and wifiBssid, which read it during construction.
         */
        private val identityInfo: WifiIdentity = WifiInfoMapper.toWifiConnection(wifiInfo, context)
        private val isIdentityHidden: Boolean =
            !wifiProviderRepository.getSettings().canUseWifiIdentityInfo()
        /**
         * Falls back to an unknown provider, so the ASN and name getters always have an object to
         * read.
         */
        private val providerInfo: WifiProviderInfo =
            wifiProviderRepository.getProviderInfo(identityInfo) ?: WifiProviderInfo.UnknownWifiProviderInfo

        override val wifiSsid: String = when {
            isIdentityHidden -> ""
            else -> identityInfo.wifiSsid
        }

        override val wifiBssid: String = when {
            isIdentityHidden -> maskBssid(identityInfo.wifiBssid)
            else -> identityInfo.wifiBssid
        }

        override fun getWifiProviderAsn(): String = providerInfo.getWifiProviderAsn()
        override fun getWifiProviderName(): String = providerInfo.getWifiProviderName()

        private val networkInfo: ParcelableSnapshot? = WifiInfoMapper.toWifiData(wifiInfo)

        // Replaces the last character of the BSSID with "x"
        private fun maskBssid(bssid: String): String =
            if (bssid.isNotEmpty()) {
                // Example: aa:bb:cc:dd:ee:ff becomes aa:bb:cc:dd:ee:fx, and a one-character BSSID
                // becomes just x.
                bssid.substring(0, max(0, bssid.length - 1)) + "x"
            } else {
                ""
            }

    }

}
