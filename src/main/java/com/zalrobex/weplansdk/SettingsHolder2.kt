/*
 * Stores and returns one settings value of a caller-chosen type.
 */
package com.zalrobex.weplansdk

interface SettingsHolder2<SETTINGS> {
    fun setSettings(settings: SETTINGS)
    fun getSettings(): SETTINGS
}
