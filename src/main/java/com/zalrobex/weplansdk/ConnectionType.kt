/*
 * Enumerates connection kinds, each with a fixed integer code.
 */
package com.zalrobex.weplansdk

enum class ConnectionType(val value: Int) {
    UNKNOWN(-1),
    WIFI(1),
    MOBILE(2),
    ROAMING(3),
    TETHERING(4);

    val isWifi: Boolean
        get() = this == WIFI

    val isUnknown: Boolean
        get() = this == UNKNOWN

    val isRoaming: Boolean
        get() = this == ROAMING

    companion object {
        /**
         * Checks the constants in declaration order and returns the first whose code matches.
         * Codes with no constant, such as 0 or 5, give UNKNOWN.
         */
        fun fromValue(type: Int): ConnectionType {
            for (connection in ConnectionType.values()) {
                if (connection.value == type) {
                    return connection
                }
            }
            return UNKNOWN
        }
    }
}
