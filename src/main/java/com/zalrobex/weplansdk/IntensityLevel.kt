/*
 * Maps each intensity level to a string value; fromValue matches exactly and is case-sensitive,
 * falling back to BALANCED, so "High" gives BALANCED.
 */
package com.zalrobex.weplansdk

enum class IntensityLevel(val value: String) {
    NONE("none"),
    LOW("low"),
    BALANCED("balanced"),
    HIGH("high"),
    INTENSE("intense");

    companion object {
        fun fromValue(value: String): IntensityLevel {
            return values().firstOrNull { it.value == value }
                ?: BALANCED
        }
    }
}
