/*
 * Facade that builds a repository from the context on every call and forwards reads and writes of
 * gender, age range and birth year to it.
 */
package com.zalrobex.user.domain.user.info

import android.content.Context
import com.zalrobex.weplansdk.UserInfoRepositoryProvider

@Deprecated("API2 - UserInfo")
object UserInfoManager {

    /**
     * Nothing is cached here, so each call gets whatever the provider returns.
     */
    private fun resolveRepository(context: Context): UserInfoRepository {
        return UserInfoRepositoryProvider.createUserInfoRepository(context)
    }

    fun getUserInfo(context: Context): UserInfo? {
        return resolveRepository(context).getUserInfo()
    }

    fun setUserInfo(context: Context, gender: UserGender, ageRange: UserAgeRange, yearBirth: Int) {
        resolveRepository(context).setInfo(gender, ageRange, yearBirth)
    }

    internal fun syncUserInfo(context: Context, callback: () -> Unit) {
        resolveRepository(context)
    }
}
