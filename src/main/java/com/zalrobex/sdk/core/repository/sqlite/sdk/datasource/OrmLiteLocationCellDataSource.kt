package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.weplansdk.CellLocationSnapshot
import com.zalrobex.weplansdk.CellProvider

/**
 * Cell and location snapshots, stored in the "location_cell" table.
 */
internal class OrmLiteLocationCellDataSource(context: Context) :
    SyncableEventDataSource<CellProvider, CellLocationSnapshot, LocationCellEntity>(
        context, LocationCellEntity::class.java, ::LocationCellEntity
    )
