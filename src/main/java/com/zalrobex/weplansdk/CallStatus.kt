/*
 * Maps integer call-state codes to named states; fromValue returns Unknown for any code other than
 * 0, 1 or 2.
 */
package com.zalrobex.weplansdk

enum class CallStatus(val value: Int, val readableName: String) {
    Unknown(-1, "Unknown"),
    Idle(0, "Idle"),
    Ringing(1, "Ringing"),
    Offhook(2, "Offhook");

    companion object {
        fun fromValue(value: Int) = values().find { it.value == value } ?: Unknown
    }
}
