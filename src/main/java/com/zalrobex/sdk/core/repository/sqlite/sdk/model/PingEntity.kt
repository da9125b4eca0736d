/*
 * Stores one ping measurement in the ping table. setCustomData serializes the report to JSON and
 * splits the network type into a value and a coverage code, and the properties rebuild both on
 * read. The cell comes from the EventSyncableEntity base.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSubscription
import com.zalrobex.weplansdk.NetworkCellInfo
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.PingReport
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "ping")
internal class PingEntity : EventSyncableEntity<NetworkCellInfo>(), CellSubscription {

    @DatabaseField(columnName = Field.COVERAGE)
    private var coverage: Int = 0

    @DatabaseField(columnName = Field.NETWORK)
    private var networkCode: Int = 0

    @DatabaseField(columnName = Field.PING_INFO)
    private var pingInfoRaw: String? = null

    override fun setCustomData(syncableInfo: NetworkCellInfo) {
        pingInfoRaw = syncableInfo.pingInfo?.toJsonString()
        networkCode = syncableInfo.network.value
        coverage = syncableInfo.network.coverage.type
    }

    /**
     * Replaces a null cell from the base class with Cell.Unknown, so this property is never null.
     */
    override val cellSdk: Cell<CellIdentity2, CellSignal>
        get() = super<EventSyncableEntity>.cellSdk ?: Cell.Unknown

    fun getId(): Int {
        return rowId
    }

    override val network: NetworkType
        get() = NetworkType.from(networkCode, coverage)

    /**
     * The !! requires ping_info to hold a report that fromJson can read; a null result throws
     * NullPointerException.
     */
    override val pingInfo: PingReport
        get() = PingReport.fromJson(pingInfoRaw)!!

    internal object Field {
        const val COVERAGE = "coverage"
        const val NETWORK = "network"
        const val PING_INFO = "ping_info"
    }

}
