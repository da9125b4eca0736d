/*
 * Single-character codes for speed test phases; fromCode maps a code back and returns Unknown for
 * any unlisted character, e.g. 'X'.
 */
package com.zalrobex.weplansdk

enum class TestEventType(val code: Char) {
    Unknown('?'),
    Pause('_'),
    Download('D'),
    Upload('U'),
    Ping('P');

    companion object TestEventTypeFactory {
        fun fromCode(code: Char): TestEventType {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
