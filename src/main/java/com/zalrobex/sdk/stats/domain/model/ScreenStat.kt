/*
 * Parses a screen state by exact, case-sensitive text, so "on" or any unmatched value gives
 * Unknown.
 */
package com.zalrobex.sdk.stats.domain.model

enum class ScreenStat(val value: String) {
    Unknown("Unknown"),
    On("On"),
    Off("Off");

    companion object {
        fun get(value: String): ScreenStat {
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }

}
