/*
 * Maps the platform's SIM state integers to an SDK enum whose own value is always one lower.
 */
package com.zalrobex.sdk.stats.domain.sim

enum class SimStateStat(val value: Int, val androidValue: Int) {
    Unknown(-1, 0),

    Absent(0, 1),
    PinRequired(1, 2),
    PukRequired(2, 3),
    NetworkLocked(3, 4),
    Ready(4, 5),
    NotReady(5, 6),
    PermDisabled(6, 7),
    CardIoError(7, 8),
    CardRestricted(8, 9),
    ;

    companion object {
        fun parseFromAndroid(androidValue: Int): SimStateStat {
            // Any androidValue outside 1..9 yields Unknown, as does 0.
            return values().firstOrNull { it.androidValue == androidValue }
                ?: Unknown
        }
    }
}
