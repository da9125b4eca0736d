/*
 * Maps activity codes and names to enum entries, marks which entries are usable, and falls back to
 * UNKNOWN when a lookup finds no match.
 */
package com.zalrobex.weplansdk

/**
 * simpleName is derived from readableName; for example ON_FOOT becomes On foot.
 */
enum class DetectedActivityType(val value: Int, val readableName: String, val isValid: Boolean = true, private val simpleName: String = readableName.lowercase().capitalize().replace("_", " ")) {
    UNINITIALIZED(-1, "UNINITIALIZED", false),
    IN_VEHICLE(0, "IN_VEHICLE"),
    ON_BICYCLE(1, "ON_BICYCLE"),
    ON_FOOT(2, "ON_FOOT"),
    RUNNING(8, "RUNNING"),
    STILL(3, "STILL"),
    TILTING(5, "TILTING", false),
    UNKNOWN(4, "Unknown", false),
    WALKING(7, "WALKING");

    override fun toString(): String {
        return readableName
    }

    companion object {

        /**
         * Recomputed on each access; it excludes UNINITIALIZED, TILTING and UNKNOWN, which leaves
         * six entries.
         */
        val validValues: List<DetectedActivityType>
            get() = values().filter { it.isValid }

        /**
         * The match is exact and case-sensitive, so "UNKNOWN" matches no readableName but still
         * yields UNKNOWN through the fallback.
         */
        fun fromReadableName(text: String): DetectedActivityType {
            DetectedActivityType.values().forEach {
                if (it.readableName == text) {
                    return it
                }
            }
            return UNKNOWN
        }

        /**
         * Linear search by code: 8 gives RUNNING, -1 gives UNINITIALIZED and 6 gives UNKNOWN.
         */
        fun fromValue(value: Int): DetectedActivityType {
            DetectedActivityType.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
