/*
 * Contract for storing and reading user info, where registration counts as any non-null stored
 * info.
 */
package com.zalrobex.user.domain.user.info

interface UserInfoRepository {
    fun setInfo(userGender: UserGender, ageRange: UserAgeRange, yearBirth: Int)
    fun getUserInfo(): UserInfo?
    fun isUserInfoRegistered(): Boolean {
        return getUserInfo() != null
    }
    fun markAsSent()
}
