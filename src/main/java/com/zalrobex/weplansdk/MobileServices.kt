/*
 * Maps a mobile services id string to its entry, falling back to Unknown when no id matches.
 */
package com.zalrobex.weplansdk

enum class MobileServices(val serviceId: String) {
    Unknown("unknown"),
    Google("gms"),
    Huawei("hms");

    companion object {
        fun fromId(id: String): MobileServices {
            return values().firstOrNull { it.serviceId == id } ?: Unknown
        }
    }
}
