package com.zalrobex.user.domain.user.info

interface UserInfo {
    val gender: UserGender
    val ageRange: UserAgeRange
    val ageBirth: Int
    fun hasBeenSent(): Boolean
}
