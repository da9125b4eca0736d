/*
 * Converts ringer mode codes and names to entries, falling back to Unknown, whose code is -1.
 */
package com.zalrobex.sdk.stats.domain.model

enum class RingerModeStat(val value: Int, val readableName: String) {
    Unknown(-1, "Unknown"),
    Normal(1, "Normal"),
    Silent(2, "Silent"),
    Vibrate(3, "Vibrate");

    companion object {
        const val SerializationName = "ringerMode"

        /**
         * Any code other than 1, 2 or 3 gives Unknown; for example, both 0 and -1 do.
         */
        fun get(value: Int): RingerModeStat {
            return values().firstOrNull { it.value == value } ?: Unknown
        }

        fun get(readableName: String): RingerModeStat {
            return values().firstOrNull { it.readableName == readableName } ?: Unknown
        }
    }

}
