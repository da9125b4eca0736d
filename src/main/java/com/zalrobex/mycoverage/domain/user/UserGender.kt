/*
 * Pairs each gender with an integer code and a display name; both get lookups return UNKNOWN when
 * nothing matches.
 */
package com.zalrobex.mycoverage.domain.user

enum class UserGender(val value: Int, val readableName: String) {
    UNKNOWN(-1, "Unknown"),
    MALE(0, "Male"),
    FEMALE(1, "Female"),
    OTHER(2, "Other");

    companion object {
        fun get(value: Int): UserGender = values().firstOrNull { it.value == value }?: UNKNOWN
        /**
         * Name matching is exact and case-sensitive, so get("male") returns UNKNOWN.
         */
        fun get(name: String): UserGender = values().firstOrNull { it.readableName == name }?: UNKNOWN
    }
}
