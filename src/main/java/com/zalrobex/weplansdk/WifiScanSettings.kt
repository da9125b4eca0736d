package com.zalrobex.weplansdk

import java.util.concurrent.TimeUnit

interface WifiScanSettings {

    fun getWifiLimit(): Int
    fun getGroupDistanceLimit(): Int
    fun getMaxAccuracy(): Int
    fun getMinTimeTriggerWifiScan(): Long
    fun getMinWifiRssi(): Int
    fun getMaxTimeToGroupByWifiScan(): Long

    object DefaultWifiScanSettings: WifiScanSettings {

        /**
         * Defaults are 5 wifis, a group distance of 20 and a max accuracy of 100.
         */
        override fun getWifiLimit(): Int = 5
        override fun getGroupDistanceLimit(): Int = 20
        override fun getMaxAccuracy(): Int = 100
        /**
         * 3 minutes, which is 180,000 ms, between triggered scans.
         */
        override fun getMinTimeTriggerWifiScan(): Long = TimeUnit.MINUTES.toMillis(3)
        override fun getMinWifiRssi(): Int {
            return -65
        }

        override fun getMaxTimeToGroupByWifiScan(): Long {
            // Scans are grouped within 30 s, which is 30,000 ms.
            return TimeUnit.SECONDS.toMillis(30)
        }
    }
}
