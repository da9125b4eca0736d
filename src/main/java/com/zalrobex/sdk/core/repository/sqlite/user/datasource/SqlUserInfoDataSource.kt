/*
 * Creates, reads and updates user info rows through a lazily opened ORMLite DAO.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.UserInfoEntity
import com.zalrobex.user.domain.user.info.UserInfo
import com.zalrobex.weplansdk.UserDataRepository
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * The user's info, kept as one row in the user database's user_info table.
 */
class SqlUserInfoDataSource(context: Context) : UserDataRepository<UserInfoEntity> {

    private val dao: RuntimeExceptionDao<UserInfoEntity, Int> by lazy {
        UserDatabaseHelper.getOrCreate(context)
            .getRuntimeExceptionDao<RuntimeExceptionDao<UserInfoEntity, Int>, UserInfoEntity>(UserInfoEntity::class.java)
    }

    /**
     * Inserts a new row on every call; nothing checks for an existing row, and get only ever
     * returns the first.
     */
    override fun create(userInfo: UserInfo) {
        dao.create(UserInfoEntity().invoke(userInfo))
    }

    /**
     * Returns null when the table is empty.
     */
    override fun get(): UserInfoEntity? = dao.queryBuilder().queryForFirst()

    /**
     * ORMLite updates by the entity's id, so data should be an instance that came from get.
     */
    override fun update(data: UserInfoEntity) {
        dao.update(data)
    }
}
