/*
 * Supplies the UserInfoRepository implementation, returning a new preferences-backed instance on
 * each create call.
 */
package com.zalrobex.mycoverage.data.repository

import android.content.Context

import com.zalrobex.mycoverage.domain.user.UserInfoRepository

@Suppress("unused")
class UserInfoRepositoryFactory {
    companion object {
        fun create(context: Context): UserInfoRepository {
            return UserInfoPreferencesRepository(context)
        }
    }
}
