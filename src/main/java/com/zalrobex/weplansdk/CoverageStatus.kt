/*
 * Maps integer codes to coverage statuses; only None reports itself unavailable.
 */
package com.zalrobex.weplansdk

enum class CoverageStatus(val value: Int, private val available: Boolean) {
    None(-1, false),
    Restricted(1, true),
    NotRestricted(2, true),
    Connected(3, true);

    fun isAvailable(): Boolean = available

    companion object {
        /**
         * Unmatched codes, for example 0 or 4, fall back to None.
         */
        fun fromValue(value: Int): CoverageStatus =
            values().find { it.value == value } ?: None
    }
}
