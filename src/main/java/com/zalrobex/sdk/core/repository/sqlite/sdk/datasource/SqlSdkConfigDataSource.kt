/*
 * Stores client credentials as rows of "sdk_config". get reads one row with no ordering and
 * returns null when the table is empty. save adds a row without removing earlier ones, and clear
 * deletes all rows.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.weplansdk.ClientCredentials2
import com.zalrobex.weplansdk.ConfigRepository
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * Keeps the client credentials in the "sdk_config" table; get returns the first stored row.
 */
internal class SqlSdkConfigDataSource(context: Context) : ConfigRepository<SdkConfigEntity> {

    private val dao: RuntimeExceptionDao<SdkConfigEntity, Int> by lazy {
        SdkDatabaseHelper.getOrCreate(context).getRuntimeExceptionDao(SdkConfigEntity::class.java)
    }

    override fun get(): SdkConfigEntity? = dao.queryBuilder().queryForFirst()

    /**
     * Builds the entity in memory only; save uses it and then inserts.
     */
    override fun create(config: ClientCredentials2): SdkConfigEntity = SdkConfigEntity().invoke(config)

    override fun clear() {
        dao.deleteBuilder().delete()
    }

    override fun save(config: ClientCredentials2) {
        dao.create(create(config))
    }
}
