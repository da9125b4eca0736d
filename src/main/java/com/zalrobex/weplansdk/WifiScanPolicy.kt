/*
 * Supplies how long Wi-Fi scans stay banned; the default is one hour, 3,600,000 ms.
 */
package com.zalrobex.weplansdk

import java.util.concurrent.TimeUnit

interface WifiScanPolicy {

    fun getWifiScanBanTime(): Long

    object DefaultWifiScanPolicy: WifiScanPolicy {
        override fun getWifiScanBanTime(): Long = TimeUnit.HOURS.toMillis(1L)
    }
}
