/*
 * Groups the limits used for Wi-Fi scanning. The defaults are 5 networks, 20 for the grouping
 * distance, 100 for maximum accuracy and -65 for the minimum RSSI. The minimum trigger time is 3
 * minutes, 180,000 ms, and the maximum grouping time is 30 seconds, 30,000 ms.
 */
package com.zalrobex.weplansdk

import java.util.concurrent.TimeUnit

interface WifiScanSettings {

    val wifiLimit: Int
    val groupDistanceLimit: Int
    val maxAccuracy: Int
    val minTimeTriggerWifiScan: Long
    val minWifiRssi: Int
    val maxTimeToGroupByWifiScan: Long

    object DefaultWifiScanSettings: WifiScanSettings {

        override val wifiLimit: Int = 5
        override val groupDistanceLimit: Int = 20
        override val maxAccuracy: Int = 100
        override val minTimeTriggerWifiScan: Long = TimeUnit.MINUTES.toMillis(3)
        override val minWifiRssi: Int get() {
            return -65
        }

        override val maxTimeToGroupByWifiScan: Long get() {
            return TimeUnit.SECONDS.toMillis(30)
        }
    }
}
