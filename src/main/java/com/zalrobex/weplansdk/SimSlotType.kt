/*
 * Maps SIM slot codes to slot types; fromValue returns Unknown for any code without a match, e.g.
 * 3.
 */
package com.zalrobex.weplansdk

enum class SimSlotType(val value: Int) {
    Unknown(-1),
    None(0),
    Primary(1),
    Secondary(2);

    val isPrimary: Boolean
        get() = this == Primary

    companion object {
        fun fromValue(value: Int): SimSlotType = values().firstOrNull { it.value == value } ?: Unknown
    }
}
