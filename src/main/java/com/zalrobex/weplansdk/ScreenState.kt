/*
 * Screen states carrying an integer code and an on flag, where only ACTIVE counts as on.
 */
package com.zalrobex.weplansdk

enum class ScreenState(val value: Int, val isOn: Boolean) {
    UNKNOWN(-1, false),
    ACTIVE(1, true),
    INACTIVE(0, false),
    ;

    companion object ScreenStateCompanion {
        /**
         * A code with no match, such as 5, yields UNKNOWN, as does -1 itself.
         */
        fun fromValue(value: Int): ScreenState {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
