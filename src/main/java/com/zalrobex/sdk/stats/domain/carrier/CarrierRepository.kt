/*
 * Looks up carrier cell info by cell id; the default method turns a list of cell stats into ids
 * before delegating to getCellList.
 */
package com.zalrobex.sdk.stats.domain.carrier

import com.zalrobex.sdk.stats.domain.carrier.cell.CarrierCellInfo
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

interface CarrierRepository {
    fun getCellList(cellIdNonEncriptedList: List<String>) : List<CarrierCellInfo>
    fun getCarrierCellInfoList(cellStatList: List<CellStat<CellIdentityStat, CellSignalStat>>): List<CarrierCellInfo> {
        // distinct keeps the first occurrence of each id in order, so three stats sharing one id
        // lead to a single id in the lookup.
        val cellIdList = cellStatList.map { it.identity.nonEncriptedCellId }.distinct()
        return getCellList(cellIdList)
    }
}
