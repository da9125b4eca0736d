/*
 * Player event kinds, each keyed by an integer code.
 */
package com.zalrobex.weplansdk

enum class PlayerEventType(val value: Int) {
    Unknown(-1),
    PlayerError(0),
    PlayerStateEnd(1),
    PlayerStateIdle(2),
    LoadCompleted(3),
    LoadError(4),
    LoadCanceled(5);

    companion object {
        /**
         * Scans all entries, and a code with no match, such as 7, falls back to Unknown.
         */
        fun fromValue(value: Int) = values().find { it.value == value } ?: Unknown
    }
}
