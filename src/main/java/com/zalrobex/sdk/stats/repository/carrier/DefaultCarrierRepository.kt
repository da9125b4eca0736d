/*
 * Carrier repository that logs each lookup request and its result count around a query to its data
 * source, and otherwise relies on the CarrierRepository defaults.
 */
package com.zalrobex.sdk.stats.repository.carrier

import com.zalrobex.sdk.stats.domain.carrier.CarrierRepository
import com.zalrobex.sdk.stats.domain.carrier.cell.CarrierCellInfo
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.utils.logger.Logger

internal class DefaultCarrierRepository(
    private val dataSource: CarrierCellInfoDataSource<CarrierCellInfo>
) : CarrierRepository {

    override fun getCellList(cellIdNonEncriptedList: List<String>): List<CarrierCellInfo> {
        // The fold appends each id followed by a comma and a space, so ["a", "b"] logs as "a, b, "
        // under the size line.
        Logger.info(
            "Requested cellIdNonEncriptedList size: ${cellIdNonEncriptedList.size}\n" +
                    cellIdNonEncriptedList.fold("") { acc, i -> "$acc$i, " }
        )
        val result = dataSource.get(cellIdNonEncriptedList)
        // The count can differ from the request size, since ids with no stored row return nothing.
        Logger.info("CarrierCellInfo size: ${result.size}")

        return result
    }

    override fun getCarrierCellInfoList(cellList: List<CellStat<CellIdentityStat, CellSignalStat>>): List<CarrierCellInfo> {
        return super.getCarrierCellInfoList(cellList)
    }
}
