package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

/**
 * Keeps the scans at or above the minimum RSSI of the scan settings, strongest first, at most
 * limit of them.
 */
internal object WifiScanFilter {

    fun selectStrongestWifi(scans: List<ScanWifiData>, settings: ScanSettings): List<ScanWifiData> {
        return scans.filter { it.getRssi() >= settings.minRssi }
            .sortedByDescending { it.getRssi() }
            .takeFirst(settings.limit)
    }
}
