/*
 * Roaming categories, each with an Android code, an SDK value and a display name, looked up by
 * either code.
 */
package com.zalrobex.weplansdk

enum class RoamingType(
    private val androidValue: Int,
    private val value: Int,
    private val readableName: String
) {
    Unknown(1, -1, "Unknown"),
    NotRoaming(0, 0, "Not Roaming"),
    Domestic(2, 1, "Domestic"),
    International(3, 2, "International");

    fun getAndroidValue(): Int = androidValue

    fun getValue(): Int {
        return value
    }

    companion object RoamingTypeLookup {
        /**
         * Unmatched values fall back to Unknown; for example, 5 yields Unknown.
         */
        fun fromValue(value: Int): RoamingType =
            values().firstOrNull { it.getValue() == value } ?: Unknown

        /**
         * Android code 1 maps to Unknown, and 0 maps to NotRoaming.
         */
        fun fromAndroidValue(androidValue: Int): RoamingType =
            values().firstOrNull { it.getAndroidValue() == androidValue } ?: Unknown
    }
}
