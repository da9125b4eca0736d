package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.NetworkCellInfo
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.PingReport
import com.zalrobex.weplansdk.PingSnapshot
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Ping result row. The report is kept as JSON, and the network type and its coverage as two
 * integers recombined on read.
 */
@DatabaseTable(tableName = "ping")
internal class PingEntity : EventSyncableEntity<NetworkCellInfo>(), PingSnapshot {

    @DatabaseField(columnName = Field.COVERAGE)
    private var coverage: Int = 0

    @DatabaseField(columnName = Field.NETWORK)
    private var network: Int = 0

    @DatabaseField(columnName = Field.PING_INFO)
    private var pingInfo: String? = null

    override fun setCustomData(syncableInfo: NetworkCellInfo) {
        pingInfo = syncableInfo.getPingInfo().toJsonString()
        network = syncableInfo.getNetwork().value
        coverage = syncableInfo.getNetwork().coverage.type
    }

    /**
     * Falls back to Cell.UNKNOWN when the base entity has no cell, so callers never receive null.
     */
    override fun getCellSdk(): Cell<CellIdentity2, CellSignal2> {
        return super.getCellSdk() ?: Cell.Unknown
    }

    fun getId(): Int {
        return rowId
    }

    override fun getNetwork(): NetworkType {
        return NetworkType.from(network, coverage)
    }

    override fun getPingInfo(): PingReport {
        // Throws NullPointerException whenever the parse yields null.
        return PingReport.parse(pingInfo)!!
    }

    internal object Field {
        const val COVERAGE = "coverage"
        const val NETWORK = "network"
        const val PING_INFO = "ping_info"
    }

}
