/*
 * Lists event categories; fromOrdinal turns a stored ordinal back into a constant and returns None
 * for out-of-range numbers. Because lookup is by ordinal, reordering or inserting constants
 * changes how stored numbers decode.
 */
package com.zalrobex.weplansdk

enum class EventCategory {
    None,
    Action,
    Power,
    SDK,
    MultiSim,
    Location,
    Mobility,
    Device,
    Alarm,
    Permission,
    Legacy;

    companion object {

        fun fromOrdinal(ordinal: Int): EventCategory {
            return values().firstOrNull { it.ordinal == ordinal } ?: None
        }
    }
}
