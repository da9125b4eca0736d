/*
 * Wifi configuration plus signal strength and frequency, either of which may be null.
 */
package com.zalrobex.weplansdk

interface WifiData: WifiConfig {
    val rssi: Int?
    val frequency: Int?
}
