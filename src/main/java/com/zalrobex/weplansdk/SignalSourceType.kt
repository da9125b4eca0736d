/*
 * Maps stored integer codes to signal source kinds, falling back to Unknown for any unmatched code
 * such as 7.
 */
package com.zalrobex.weplansdk

enum class SignalSourceType(val value: Int) {
    Unknown(0),
    CellInfo(1),
    NetworkRegistration(2);

    companion object {
        fun fromValue(value: Int): SignalSourceType =
            SignalSourceType.values().firstOrNull { it.value == value } ?: Unknown
    }
}
