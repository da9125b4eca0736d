/*
 * Defines the Wi-Fi scan settings. The default keeps at most 10 results, uses -90 as the minimum
 * RSSI and sets both ban times to 1000 * 60 * 5 = 300000 ms.
 */
package com.zalrobex.weplansdk

interface ScanSettings {
    val limit: Int
    val minRssi: Int
    val banTimeInMillis: Long
    val forceScanWifiBanTimeInMillis: Long

    object DefaultScanSettings : ScanSettings {
        override val limit: Int = 10
        override val minRssi: Int = -90
        override val banTimeInMillis: Long = 1000 * 60 * 5
        override val forceScanWifiBanTimeInMillis: Long = 1000 * 60 * 5
    }
}
