/*
 * Maps integer codes to signal source types. fromValue returns Unknown for any unlisted code, such
 * as 5.
 */
package com.zalrobex.weplansdk

enum class SignalSourceType2(val value: Int) {
    Unknown(0),
    CellInfo(1),
    SignalStrength(2);

    companion object Factory {
        fun fromValue(value: Int): SignalSourceType2 {
            return values().find { it.value == value } ?: Unknown
        }
    }
}
