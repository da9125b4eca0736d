/*
 * Pairs each analytics level with an integer value and a display name, and fromValue turns an
 * integer back into a level.
 */
package com.zalrobex.weplansdk

enum class AnalyticsLevel(val value: Int, val analyticsName: String) {
    UNKNOWN(-1, "Unknown"),
    NONE(0, "None"),
    MIN(1, "Min"),
    MAX(5, "Max"),
    LOW(2, "Low"),
    HIGH(4, "High"),
    DEFAULT(3, "Default"),
    UNSPECIFIED(-1000, "Unspecified");

    companion object AnalyticsLevelFactory {
        fun fromValue(value: Int): AnalyticsLevel {
            // firstOrNull scans in declaration order; -1000 gives UNSPECIFIED, and an unlisted
            // value such as 6 falls back to UNKNOWN.
            val match: AnalyticsLevel? = values().firstOrNull { it.value == value }
            return match ?: UNKNOWN
        }
    }
}
