/*
 * Maps integer network kind codes to enum constants, returning Unknown for any unlisted code.
 */
package com.zalrobex.weplansdk

enum class NetworkKind(val value: Int,
                       private val readableName: String) {
    Unknown(-1,"Unknown"),
    WWAN(1,"Wireless Wide Area Networks (Cellular)"),
    WLAN(2,"Wireless Local Area Networks (Wifi)");

    companion object {
        /**
         * Linear search over the constants; for example, 2 returns WLAN and 0 returns Unknown.
         */
        fun fromValue(value: Int) =
            values().firstOrNull { it.value == value } ?: Unknown
    }
}
