/*
 * Reads and deletes the old login's token through a lazily opened ORMLite DAO; only get and remove
 * are overridden here.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccessToken
import com.zalrobex.weplansdk.AuthToken
import com.zalrobex.weplansdk.TokenStorage
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * The access token of the old login, kept in the user database's access_token table.
 */
class OldAccessTokenDataSource(context: Context) : TokenStorage<AuthToken> {

    /**
     * Opened on first use, so constructing the data source does not touch the database.
     */
    private val dao: RuntimeExceptionDao<AccessToken, Int> by lazy {
        UserDatabaseHelper.getOrCreate(context)
            .getRuntimeExceptionDao<RuntimeExceptionDao<AccessToken, Int>, AccessToken>(AccessToken::class.java)
    }

    /**
     * Returns the first row in queryForAll's order, or null when the table is empty.
     */
    override fun get(): AuthToken? = dao.queryForAll().firstOrNull()

    /**
     * Deletes every row whose token column equals the given token's value, so duplicates go
     * together; a token with no match deletes nothing.
     */
    override fun remove(token: AuthToken) {
        dao.deleteBuilder().apply {
            where().eq(AccessToken.Field.TOKEN, token.token)
        }.delete()
    }
}
