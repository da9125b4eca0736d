/*
 * Maps code 0 to Portrait and 1 to Landscape. Any other code, not just -1, parses to Unknown.
 */
package com.zalrobex.weplansdk

enum class ScreenOrientation(val value: Int) {
    Unknown(-1),
    Portrait(0),
    Landscape(1);

    companion object PARSER {
        fun fromValue(value: Int): ScreenOrientation {
            return values().firstOrNull { value == it.value } ?: Unknown
        }
    }
}
