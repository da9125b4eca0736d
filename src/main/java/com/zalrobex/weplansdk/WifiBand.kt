/*
 * Classifies a Wi-Fi frequency into a band: 2401–2495 maps to 2.4Ghz, 5170–5825 maps to 5Ghz, and
 * anything else is Unknown. For example, 2437 gives Band2dot4Ghz. toString returns the readable
 * name.
 */
package com.zalrobex.weplansdk

enum class WifiBand(private val value: Int, val readableName: String) {
    Unknown(-1, "Unknown"),
    Band2dot4Ghz(1, "2.4Ghz"),
    Band5Ghz(2, "5Ghz");

    companion object {
        fun fromFrequency(frequency: Int): WifiBand = when {
            frequency in 2401..2495 -> Band2dot4Ghz
            frequency in 5170..5825 -> Band5Ghz
            else -> Unknown
        }
    }

    override fun toString(): String = readableName
}
