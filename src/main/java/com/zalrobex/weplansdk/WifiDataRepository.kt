package com.zalrobex.weplansdk

/**
 * The Wi-Fi the device is connected to; null when there is none.
 */
interface WifiDataRepository {
    fun getData(): WifiData?
}
