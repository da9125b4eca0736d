/*
 * Stores indoor device snapshots in the "active_snapshot" table. It reuses all of IndoorEntity's
 * mapping and only narrows fromSnapshot's return type.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.DeviceSnapshot2
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "active_snapshot")
internal class ActiveSnapshotEntity: IndoorEntity() {

    override fun fromSnapshot(
        idRlp: Int,
        indoorDataSnapshot: DeviceSnapshot2
    ): ActiveSnapshotEntity {
        return super.fromSnapshot(idRlp, indoorDataSnapshot) as ActiveSnapshotEntity
    }
}
