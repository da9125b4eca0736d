/*
 * Exposes a user's age range and gender, and whether they have been sent.
 */
package com.zalrobex.mycoverage.domain.user

interface UserInfo {
    val ageRange: UserAgeRange
    val gender: UserGender

    fun hasBeenSent(): Boolean
}
