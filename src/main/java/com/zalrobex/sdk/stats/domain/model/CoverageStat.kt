/*
 * Coverage levels, each with a numeric value, an on flag and a display name. Both get overloads
 * fall back to COVERAGE_UNKNOWN, so get(-5) or get("5g") returns it.
 */
package com.zalrobex.sdk.stats.domain.model

/**
 * isOn is true only for the 2G to 5G entries.
 */
enum class CoverageStat(val value: Int, val isOn: Boolean, val readableName: String) {
    COVERAGE_UNKNOWN(-6, false, "Unknown"),
    COVERAGE_SIM_UNAVAILABLE(-7, false, "SimUnavailable"),
    COVERAGE_OFF(-4, false, "Off"),
    COVERAGE_LIMITED(-2, false, "Limited"),
    COVERAGE_NULL(-3, false, "Null"),
    COVERAGE_2G(2, true, "2G"),
    COVERAGE_3G(3, true, "3G"),
    COVERAGE_4G(4, true, "4G"),
    COVERAGE_5G(5, true, "5G");

    companion object {
        fun get(readableName: String): CoverageStat = values().firstOrNull { it.readableName == readableName } ?: COVERAGE_UNKNOWN
        fun get(value: Int): CoverageStat = values().firstOrNull { it.value == value } ?: COVERAGE_UNKNOWN

    }
}
