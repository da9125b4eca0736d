package com.zalrobex.weplansdk

/**
 * Playback states, each holding a private integer code, with Unknown at -1.
 */
internal enum class PlayerState(private val value: Int) {
    Unknown(-1),
    Idle(1),
    Buffering(2),
    Ready(3),
    Ended(4);

}
