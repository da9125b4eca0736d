/*
 * Maps integer player state codes to enum entries, each paired with an SDK PlayerState.
 */
package com.zalrobex.weplansdk

enum class PlayerStateCode(val value: Int, private val sdkPlayerState: PlayerState) {
    Unknown(-1, PlayerState.Unknown),
    Buffering(2, PlayerState.Buffering),
    Idle(1, PlayerState.Idle),
    Ready(3, PlayerState.Ready),
    Ended(4, PlayerState.Ended);

    companion object Factory {
        fun fromValue(value: Int): PlayerStateCode {
            // The lookup is linear over the entries, and any unmatched code, such as 7, falls back
            // to Unknown.
            return values().find { it.value == value } ?: Unknown
        }
    }
}
