/*
 * Builds a user info repository backed by an SQL data source for the given context. Each call
 * creates new instances, and none are cached.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlUserInfoDataSource
import com.zalrobex.user.domain.user.info.UserInfoRepository

class UserInfoRepositoryProvider {
    companion object {
        fun createUserInfoRepository(context: Context): UserInfoRepository {
            return UserInfoDataRepository(SqlUserInfoDataSource(context))
        }
    }
}
