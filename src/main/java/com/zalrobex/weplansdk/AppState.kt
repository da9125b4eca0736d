/*
 * Maps integer app state codes to install, update or remove states with readable names; any
 * unmatched code becomes Unknown.
 */
package com.zalrobex.weplansdk

enum class AppState(val value: Int, val readableName: String) {
    Unknown(-1, "Unknown"),
    Remove(0, "Removed"),
    Install(1, "Installed"),
    Update(2, "Updated");

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Unknown
    }
}
