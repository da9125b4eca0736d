/*
 * Enumerates data connection states by integer code.
 */
package com.zalrobex.weplansdk

enum class DataConnectionState(val code: Int) {
    Unknown(-1),
    Disconnected(0),
    Connecting(1),
    Connected(2),
    Suspended(3)
    ;

    companion object {
        /**
         * Any code without a match, such as 7, maps to Unknown.
         */
        fun fromCode(value: Int): DataConnectionState {
            return values().firstOrNull { it.code == value } ?: Unknown
        }
    }

}
