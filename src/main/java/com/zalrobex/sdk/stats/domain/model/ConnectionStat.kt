/*
 * Connection kinds, each with a numeric type and a display name. Each get overload returns the
 * first exact match or else UNKNOWN, so get(0) gives UNKNOWN.
 */
package com.zalrobex.sdk.stats.domain.model

enum class ConnectionStat(val type: Int, val readableName: String) {
    UNKNOWN(-1, "Unknown"),
    WIFI(1, "Wifi"),
    MOBILE(2, "Mobile"),
    ROAMING(3, "Roaming"),
    TETHERING(4, "Tethering");

    companion object {
        fun get(type: Int): ConnectionStat = values().firstOrNull { it.type == type } ?: UNKNOWN

        fun get(readableName: String): ConnectionStat = values().firstOrNull { it.readableName == readableName } ?: UNKNOWN
    }
}
