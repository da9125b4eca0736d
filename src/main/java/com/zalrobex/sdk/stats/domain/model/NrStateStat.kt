/*
 * Names the NR states; any name that matches none of them falls back to None.
 */
package com.zalrobex.sdk.stats.domain.model

/**
 * Enum for nr states.
 */
enum class NrStateStat(available: Boolean, val readableName: String) {

    None(false, "None"),
    Restricted(true, "Restricted"),
    NotRestricted(true, "NotRestricted"),
    Connected(true, "Connected");

    companion object {
        fun get(readableName: String): NrStateStat {
            return values().firstOrNull { it.readableName == readableName } ?: None
        }
    }
}
