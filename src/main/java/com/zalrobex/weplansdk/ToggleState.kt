/*
 * Three-state toggle in which only Enabled reports isEnabled true.
 */
package com.zalrobex.weplansdk

enum class ToggleState(private val value: Int,
                       val isEnabled: Boolean) {
    Unknown(-1, false),
    Enabled(1, true),
    Disabled(0, false);

    companion object {
        fun fromBoolean(enabled: Boolean?): ToggleState {
            // null maps to Unknown, keeping missing input distinct from false.
            return when (enabled) {
                null -> Unknown
                true -> Enabled
                else -> Disabled
            }
        }
    }
}
