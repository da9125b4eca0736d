/*
 * Saves location groups as new rows of the "wifi_group" table. Reads and deletes come from
 * SqlEntityDataSource, which orders and ranges rows by their sample timestamp column.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.weplansdk.IdentifiableEntity2
import com.zalrobex.weplansdk.LocationGroupRepository2
import com.zalrobex.weplansdk.MobilityWindow
import com.zalrobex.weplansdk.SdkSubscription

/**
 * Location groups in the "wifi_group" table, read by their sample timestamp.
 */
internal class SqlLocationGroupDataSource(context: Context) :
    SqlEntityDataSource<LocationGroupEntity, IdentifiableEntity2>(
        context,
        LocationGroupEntity::class.java,
        LocationGroupEntity.Field.TIMESTAMP_SAMPLE,
        LocationGroupEntity.Field.ID
    ),
    LocationGroupRepository2<IdentifiableEntity2> {

    override fun save(locationGroup: MobilityWindow, sdkSubscription: SdkSubscription) {
        // Each call inserts a new row, with no check for an existing one.
        dao.create(LocationGroupEntity().invoke(sdkSubscription.subscriptionId, locationGroup))
    }
}
