/*
 * Lookup contract returning carrier cell records whose identifiers appear in the given list of
 * cell ids.
 */
package com.zalrobex.sdk.stats.repository.carrier

import com.zalrobex.sdk.stats.domain.carrier.cell.CarrierCellInfo

internal interface CarrierCellInfoDataSource<out MODEL: CarrierCellInfo> {

    fun get(cellIdNonEncriptedList: List<String>): List<MODEL>
}
