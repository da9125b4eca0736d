/*
 * Holds DatabaseSettings for the wifi provider through a setter and a getter.
 */
package com.zalrobex.weplansdk

interface WifiSettingsHolder {
    fun setSettings(wifiProviderSettings: DatabaseSettings)
    fun getSettings(): DatabaseSettings
}
