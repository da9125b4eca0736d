/*
 * Holds one optional UserInfo; the user counts as registered exactly when it is non-null.
 */
package com.zalrobex.mycoverage.domain.user

interface UserInfoRepository {

    val userInfo: UserInfo?

    fun isUserInfoRegistered(): Boolean = userInfo != null

    fun setInfo(
        userGender: UserGender,
        ageRange: UserAgeRange
    )

    fun markAsSent()
}
