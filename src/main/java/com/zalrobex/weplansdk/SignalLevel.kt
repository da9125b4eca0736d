/*
 * Maps the integer levels 0 to 4 to named signal levels. Any other number, such as 7 or -1,
 * decodes to Unknown.
 */
package com.zalrobex.weplansdk

enum class SignalLevel(val value: Int) {
    Unknown(0),
    Low(1),
    Mid(2),
    High(3),
    MmWave(4);

    companion object Factory {
        fun fromValue(value: Int): SignalLevel {
            return SignalLevel.values().find { it.value == value } ?: Unknown
        }
    }
}
