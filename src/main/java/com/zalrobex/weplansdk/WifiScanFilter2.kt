/*
 * Keeps Wi-Fi scans whose RSSI is at least minWifiRssi, orders them strongest first, and passes
 * that list to takeFirst with wifiLimit.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

internal object WifiScanFilter2 {

    fun filterWifiScans(scans: List<ScanWifiData>, settings: WifiScanSettings): List<ScanWifiData> {
        return filterAndSortScans(scans, settings)
    }

    private fun filterAndSortScans(scans: List<ScanWifiData>, scanSettings: WifiScanSettings): List<ScanWifiData> {

        val filteredScans = ArrayList<ScanWifiData>()

        for (scan in scans) {
            // The bound is inclusive: with minWifiRssi of -80, a scan at -80 stays and one at -81
            // is dropped.
            if (scan.getRssi() >= scanSettings.minWifiRssi) {
                filteredScans.add(scan)
            }
        }

        val sortedScans = filteredScans.sortedByDescending {
            it.getRssi()
        }

        return sortedScans.takeFirst(scanSettings.wifiLimit)
    }
}
