package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.weplansdk.DataSource
import com.zalrobex.weplansdk.SdkInfo2
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * Shared work of the SDK table data sources: rows of ENTITY on the weplan_sdk.db DAO, read by a
 * timestamp column range and deleted by id.
 */
internal abstract class SqlEntityDataSource<ENTITY : DATA, DATA : SdkInfo2>(
    context: Context,
    private val entityClass: Class<ENTITY>,
    private val timestampColumn: String,
    private val idColumn: String
) : DataSource<DATA> {

    protected val dao: RuntimeExceptionDao<ENTITY, Int> =
        SdkDatabaseHelper.getOrCreate(context).getRuntimeExceptionDao<RuntimeExceptionDao<ENTITY, Int>, ENTITY>(entityClass)

    /**
     * Newest row by timestamp.
     */
    override val last: DATA?
        get() = dao.queryBuilder().orderBy(timestampColumn, false).queryForFirst()

    /**
     * Oldest row by timestamp.
     */
    override val first: DATA?
        get() = dao.queryBuilder().orderBy(timestampColumn, true).queryForFirst()

    /**
     * Rows with startMillis <= timestamp <= endMillis, oldest first, at most limit of them.
     */
    override fun getData(startMillis: Long, endMillis: Long, limit: Long): List<DATA> {
        return dao.queryBuilder()
            .orderBy(timestampColumn, true)
            .limit(limit)
            .where().between(timestampColumn, startMillis, endMillis)
            .query()
    }

    /**
     * Deletes the given rows; only rows read from this table are deleted.
     */
    override fun deleteData(data: List<DATA>) {
        val entities = data.filterIsInstance(entityClass)
        if (entities.isNotEmpty()) {
            dao.delete(entities)
        }
    }

    /**
     * Deletes the rows whose _id is in idList.
     */
    fun deleteById(idList: List<Int>) {
        if (idList.isNotEmpty()) {
            dao.deleteBuilder().apply { where().`in`(idColumn, idList) }.delete()
        }
    }
}
