/*
 * Turns Android Wi-Fi scan-result broadcasts into WifiScanListProvider events for the ScanWifi
 * source. startMonitoring registers a receiver for those broadcasts. refresh asks WifiManager for
 * a scan when CHANGE_WIFI_STATE is granted and records in scanStarted whether the request was
 * accepted. On each broadcast, a ScanSnapshot is built off the UI thread, wrapping every
 * ScanResult in a ScanResultData that masks the SSID and BSSID unless the stored settings allow
 * identity info. The decision to publish is then made on the UI thread.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.SystemClock
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import kotlin.math.max

class WifiScanner(private val context: Context) : AbstractEventSource<WifiScanListProvider>() {

    /**
     * The repository, WifiManager and permission repository are each resolved on first use and
     * then reused for the scanner's lifetime.
     */
    private val repositoryLazy = lazy { context.repositoryProvider().getTelephonyDataRepository() }
    private fun getRepository() = repositoryLazy.value

    private val wifiManagerLazy = lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    private fun getWifiManager(): WifiManager = wifiManagerLazy.value

    private val permissionLazy = lazy { context.repositoryProvider().getPermissionRepository() }
    private fun getPermissionRepository(): PermissionRepository = permissionLazy.value

    private fun hasWifiStatePermission(): Boolean {
        val permissionDeniedValue = "android.permission.CHANGE_WIFI_STATE"
        return getPermissionRepository().isGranted(permissionDeniedValue)
    }

    /**
     * Holds whether the last startScan request was accepted. It starts as true so the first
     * broadcast can publish, and each broadcast resets it to true.
     */
    private var scanStarted = true


    private val receiverLazy = lazy { ScanReceiver() }
    private fun getScanReceiver() = receiverLazy.value

    private inner class ScanReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                doAsync {
                    // Settings are read and the scan list is built on the background thread; only
                    // the canNotify check and publishStatus run on the UI thread.
                    val scanSnapshot =
                        ScanSnapshot(getRepository().getSettings())
                    uiThread {
                        if (canNotify(scanSnapshot)) {
                            publishStatus(scanSnapshot)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.Log.error(e, "Error receiving ScanWifi data")
            }
            scanStarted = true
        }
    }

    private inner class ScanSnapshot(settings: DatabaseSettings) :
        WifiScanListProvider {
        /**
         * Results are read once, when the snapshot is constructed, and one identity flag from the
         * settings decides masking for every entry.
         */
        override val scanWifiList: List<ScanWifiData> = getScanResults(settings.canUseWifiIdentityInfo())
    }


    private class ScanResultData(private val scanResult: ScanResult, private val identityEnabled: Boolean)
        : ScanWifiData {

        /**
         * Replaces the last character with "x", so "aa:bb:cc:dd:ee:ff" becomes
         * "aa:bb:cc:dd:ee:fx". An empty string stays empty, and a one-character string becomes
         * "x".
         */
        private fun maskLastChar(maskable: String): String {
            val mask = "x"

            return if (maskable.isEmpty()) "" else maskable.substring(0, max(0, maskable.length - 1)) + mask
        }

        private fun maskSsid(ssid: String): String {
            // Without identity permission the SSID is dropped entirely, while maskBssid keeps all
            // but the BSSID's last character.
            return if (identityEnabled) ssid else ""
        }

        private fun maskBssid(bssid: String): String {
            return if (identityEnabled) bssid else maskLastChar(bssid)
        }

        /**
         * A null SSID or BSSID from ScanResult becomes an empty string before masking, so the
         * getters never return null.
         */
        private val ssid: String = maskSsid(scanResult.SSID ?: "")
        private val bssid: String = maskBssid(scanResult.BSSID ?: "")

        override fun getSsid(): String = ssid

        override fun getBssid(): String = bssid

        override fun getChannelWidth(): ChannelWidth {
            // channelWidth and centerFreq0 are read only from API 23. Older devices report an
            // unknown width and a null channel.
            return if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                ChannelWidth.fromValue(scanResult.channelWidth)
            } else {
                ChannelWidth.ChannelWidthUnknown
            }
        }

        override fun getChannel(): Int? {
            return if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                // For 20 MHz or unknown width, the primary frequency is returned. For 40, 80, 160
                // and 80+80 MHz, centerFreq0, the centre frequency of the whole span, is returned
                // instead.
                when (getChannelWidth()) {

                    ChannelWidth.ChannelWidth20Mhz,
                    ChannelWidth.ChannelWidthUnknown -> getFrequency()

                    ChannelWidth.ChannelWidth40Mhz,
                    ChannelWidth.ChannelWidth80Mhz,
                    ChannelWidth.ChannelWidth160Mhz,
                    ChannelWidth.ChannelWidth80PlusMhz -> scanResult.centerFreq0
                }

            } else {
                null
            }
        }

        override fun getCapabilities(): String = scanResult.capabilities

        override fun getElapsedTimeInMillis(): Long {
            // Before API 17, -1 is returned; hasRecentResults counts that as recent because -1 is
            // below 10000.
            return if (OSVersionUtils.isGreaterOrEqualThanJellyBeanMR1()) {
                // ScanResult.timestamp is in microseconds since boot, so dividing by 1000 makes it
                // comparable to elapsedRealtime. For example, elapsedRealtime 50000 and timestamp
                // 45000000 give an age of 5000 ms.
                val nanos = SystemClock.elapsedRealtime() - (scanResult.timestamp / 1000)
                nanos
            } else {
                -1L
            }
        }

        override fun getFrequency(): Int = scanResult.frequency

        override fun getRssi(): Int = scanResult.level

        override fun toString(): String {
            return "$ssid [${getSecurityType()}, ${getChannelDistance()}]: rssi: ${getRssi()}, elapsedTime: ${getElapsedTimeInMillis()}"
        }
    }

    private fun getScanResults(shouldEnableWifiIdentity: Boolean): List<ScanWifiData> {
        // A null scanResults list becomes an empty list, so every snapshot holds a list.
        return getWifiManager().scanResults?.map { ScanResultData(it, shouldEnableWifiIdentity) } ?: emptyList()
    }

    private fun canNotify(snapshot: WifiScanListProvider): Boolean {
        // Publishes when the last scan request was accepted. Otherwise it publishes only if at
        // least one result is under 10 seconds old.
        return scanStarted || hasRecentResults(snapshot)
    }

    override val source: SdkEventType = SdkEventType.ScanWifi

    private fun hasRecentResults(snapshot: WifiScanListProvider) : Boolean {
        // With ages of 12000 and 9500 ms this returns true, since 9500 < 10000. An empty list
        // returns false.
        return snapshot.scanWifiList.any { it.getElapsedTimeInMillis() < 10000 }
    }

    override fun startMonitoring() {
        val intent = IntentFilter().apply {
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }
        // The receiver is created on the first call here, and stopMonitoring reuses that same
        // instance.
        this.context.registerReceiver(this.getScanReceiver(), intent)
    }

    override fun stopMonitoring() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this must follow startMonitoring.
        this.context.unregisterReceiver(this.getScanReceiver())
    }

    override fun refresh() {
        try {
            if (hasWifiStatePermission()) {
                // Without the permission no scan is requested and scanStarted keeps its previous
                // value. A false result from startScan leaves canNotify relying on the age of the
                // results.
                scanStarted = getWifiManager().startScan()
            }
        } catch (e: Exception) {
            Logger.Log.error(e, "Can not start wifi scan")
        }
    }
}
