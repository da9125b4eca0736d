/*
 * Gender values as singleton objects carrying an integer code and a display name, with lookups
 * from either one back to the object.
 */
package com.zalrobex.user.domain.user.info

sealed class UserGender(val value: Int, val readableName: String) {
    object Unknown : UserGender(-1, "Unknown")
    object Male : UserGender(0, "Male")
    object Female : UserGender(1, "Female")
    object Other : UserGender(2, "Other")

    internal companion object {
        fun get(value: Int): UserGender {
            return when (value) {
                Male.value -> Male
                Female.value -> Female
                Other.value -> Other
                else -> Unknown
            }
        }

        /**
         * The match is exact and case-sensitive, so "male" returns Unknown, and so does any name
         * not listed.
         */
        fun get(name: String): UserGender {
            return when (name) {
                Male.readableName -> Male
                Female.readableName -> Female
                Other.readableName -> Other
                else -> Unknown
            }
        }
    }
}
