package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

/**
 * Converts a HintProvider (a cell data snapshot) into a NetworkCellStat.
 */
class NetworkCellStatConverter : ModelStatConverter<HintProvider, NetworkCellStat> {

    override val fromClazz: Class<HintProvider>
        get() = HintProvider::class.java

    override fun parse(from: HintProvider): NetworkCellStat = NetworkCellStatWrapper(from)

    /**
     * Every getter reads the snapshot at call time. The location is the one of the cell data,
     * null when there is none; a snapshot without cell data gives CellStat.UnknownCellStat.
     */
    private class NetworkCellStatWrapper(private val from: HintProvider) : NetworkCellStat {
        override fun getDate(): WeplanDate = from.date

        override fun getCellStat(): CellStat<CellIdentityStat, CellSignalStat> =
            from.cellData?.toCellStatFromSnapshot() ?: CellStat.UnknownCellStat

        override fun getNetworkStat(): NetworkStat = from.network.toNetworkStat()

        override fun getConnectionStat(): ConnectionStat = from.connection.toConnectionStat()

        override fun getLocationStat(): LocationStat? = from.cellData?.userLocation?.toLocationStat()

        override fun getDuration(): TimeDuration = TimeDuration.get(from.getDurationInMillis())

        override fun getCallStatus(): CallStatusStat = from.callStatus.toCallStatusStat()

        override fun getHint(): String = from.getHint()
    }
}
