/*
 * Saves, lists and deletes temporal id rows through a lazily opened ORMLite DAO. Each incoming
 * TemporalIdentity is turned into a TemporalIdEntity before it is inserted.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.weplansdk.TemporalIdRepository
import com.zalrobex.weplansdk.TemporalIdentity
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * The temporal ids handed out per RLP, kept in the user database's temporal_id table.
 */
class SqlTemporalIdDataSource(context: Context) : TemporalIdRepository<TemporalIdEntity> {

    private val dao: RuntimeExceptionDao<TemporalIdEntity, Int> by lazy {
        UserDatabaseHelper.getOrCreate(context)
            .getRuntimeExceptionDao<RuntimeExceptionDao<TemporalIdEntity, Int>, TemporalIdEntity>(TemporalIdEntity::class.java)
    }

    /**
     * Each call inserts a new row; nothing here checks for an existing one.
     */
    override fun save(temporalIdInfo: TemporalIdentity) {
        dao.create(TemporalIdEntity().invoke(temporalIdInfo))
    }

    override fun getAll(): List<TemporalIdEntity> = dao.queryForAll()

    /**
     * An exact match on the RLP id column; an id with no rows gives an empty list.
     */
    override fun getAllByRlp(rlpId: Int): List<TemporalIdEntity> =
        dao.queryForEq(TemporalIdEntity.Field.RLP_ID, rlpId)

    /**
     * ORMLite deletes by each entity's id, so the elements should come from getAll or getAllByRlp;
     * an empty list deletes nothing.
     */
    override fun deleteData(elements: List<TemporalIdEntity>) {
        dao.delete(elements)
    }
}
