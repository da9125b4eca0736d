/*
 * Stores global data usage for one cell: upload and download consumption, the time it covers, the
 * connection and the network. bind copies a GlobalDataUsageStat after passing its date to the base
 * init. The getters expose the stored values through the same interface. Only the cell identity is
 * kept, wrapped in a CellStat.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

class GlobalDataUsageStatsEntity : BaseEntity<GlobalDataUsageStat>(), GlobalDataUsageStat {

    /**
     * Holds UnknownCellStat until bind; its identity is what cellIdentity returns.
     */
    var localCellStat: CellStat<CellIdentityStat, CellSignalStat> = CellStat.UnknownCellStat
    var localDuration: TimeDuration = TimeDuration.get(0L)
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localNetwork: NetworkStat = NetworkStat.NETWORK_TYPE_UNKNOWN
    var localUpload: DataConsumption = DataConsumption.get(0L)
    var localDownload: DataConsumption = DataConsumption.get(0L)

    override val cellIdentity: CellIdentityStat get() = localCellStat.identity

    override val duration: TimeDuration get() = localDuration

    override val connection: ConnectionStat get() = localConnection

    override val network: NetworkStat get() = localNetwork

    override val uploadConsumption: DataConsumption get() = localUpload

    override val downloadConsumption: DataConsumption get() = localDownload

    override fun bind(data: GlobalDataUsageStat) {
        super.init(data.getDate())
        // Wraps the identity in a CellStat with null as the second argument, so only the identity
        // from the source is kept here.
        localCellStat = CellStat.get(data.cellIdentity, null)
        localDuration = data.duration
        localConnection = data.connection
        localNetwork = data.network
        localUpload = data.uploadConsumption
        localDownload = data.downloadConsumption
    }

    object Field {
        /**
         * CELL_IDENTITY names the stored localCellStat, from which only the identity is read back.
         */
        const val CELL_IDENTITY = "cell_identity"
        const val DURATION = "duration"
        const val CONNECTION = "connection"
        const val NETWORK = "network"
        const val UPLOAD = "upload"
        const val DOWNLOAD = "download"
    }
}
