/*
 * Maps activity names to enum values and marks UNINITIALIZED, TILTING and UNKNOWN as not valid.
 */
package com.zalrobex.sdk.stats.domain.model

enum class MobilityStat(
    val readableName: String,
    val isValid: Boolean = true
) {
    UNINITIALIZED("Uninitialized", false),
    IN_VEHICLE("InVehicle"),
    ON_BICYCLE("OnBicycle"),
    ON_FOOT("OnFoot"),
    RUNNING("Running"),
    STILL("Still"),
    TILTING("Tilting", false),
    UNKNOWN("Unknown", false),
    WALKING("Walking");

    override fun toString(): String {
        return readableName
    }

    companion object {
        fun get(text: String): MobilityStat {
            // The match is exact and case-sensitive, so "walking" gives UNKNOWN rather than
            // WALKING.
            return values().firstOrNull { it.readableName == text } ?: UNKNOWN
        }

        /**
         * Gives the six valid entries in declaration order.
         */
        fun getValidList(): List<MobilityStat> = values().filter { it.isValid }
    }
}
