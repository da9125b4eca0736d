/*
 * Enumerates switch kinds by integer code; fromValue returns Unknown for any code that no entry
 * matches.
 */
package com.zalrobex.weplansdk

enum class SwitchType(
    val value: Int,
    private val readableName: String
) {
    Unknown(-1, "Unknown"),
    CS(1,"Cell Switch"),
    PS(2, "Packet Switch");

    companion object {
        fun fromValue(value: Int): SwitchType = values().firstOrNull { it.value == value } ?: Unknown
    }

}
