package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentityStore2
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * Keeps added cell identities in the "cell_identity" table. lastDate is the time of the latest
 * add, or the epoch when the table is empty.
 */
internal class SqlCellIdentityDataSource(context: Context) : CellIdentityStore2<CellIdentity2> {

    private val dao: RuntimeExceptionDao<CellIdentityEntity, Int> by lazy {
        SdkDatabaseHelper.getOrCreate(context).getRuntimeExceptionDao(CellIdentityEntity::class.java)
    }

    override val all: List<CellIdentity2>
        get() = dao.queryForAll().map { it.identity }

    override val lastDate: WeplanDate
        get() = dao.queryBuilder().orderBy(CellIdentityEntity.Field.TIMESTAMP, false).queryForFirst()?.date
            ?: WeplanDate(0L)

    override fun add(cellIdentity: CellIdentity2) {
        dao.create(CellIdentityEntity().invoke(cellIdentity))
    }

    override fun clear() {
        dao.deleteBuilder().delete()
    }
}
