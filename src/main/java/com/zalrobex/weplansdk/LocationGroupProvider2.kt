/*
 * Supplies typed location group settings, possibly null, and accepts replacements of the base
 * WifiScanSettings type.
 */
package com.zalrobex.weplansdk

internal interface LocationGroupProvider2<out T: WifiScanSettings> {
    fun get(): T?
    fun setLocationGroupSettings(locationGroupSettings: WifiScanSettings)
}
