package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.weplansdk.CellSubscription
import com.zalrobex.weplansdk.NetworkCellInfo
import com.zalrobex.weplansdk.PingSource

/**
 * Ping results, stored in the "ping" table.
 */
internal class OrmLitePingDataSource(context: Context) :
    SyncableEventDataSource<CellSubscription, NetworkCellInfo, PingEntity>(context, PingEntity::class.java, ::PingEntity),
    PingSource<CellSubscription>
