package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

/**
 * Read-only source of scanned wifi networks, exposed as a list property.
 */
interface WifiScanListProvider {

    /**
     * Provide a list of detected wifi.
     */
    val scanWifiList: List<ScanWifiData>
}
