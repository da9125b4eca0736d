/*
 * Names what caused an event; each key equals its constant's name.
 */
package com.zalrobex.weplansdk

enum class Trigger(val key: String) {
    Unknown("Unknown"),
    Sdk("Sdk"),
    Location("Location"),
    Mobility("Mobility"),
    Action("Action"),
    User("User"),
    Device("Device"),
    Network("Network");

    companion object {
        /**
         * Exact, case-sensitive match; any other key gives Unknown.
         */
        fun fromKey(key: String): Trigger = values().firstOrNull { it.key == key } ?: Unknown
    }
}
