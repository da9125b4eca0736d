/*
 * Declares one query returning the current configuration as a ToggleState.
 */
package com.zalrobex.weplansdk

interface SettingsProvider {
    fun getConfig(): ToggleState
}
