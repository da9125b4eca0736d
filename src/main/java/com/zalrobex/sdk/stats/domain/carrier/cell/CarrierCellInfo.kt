package com.zalrobex.sdk.stats.domain.carrier.cell

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

/**
 * A carrier's cell tower: its id, position, azimuth and technology.
 */
interface CarrierCellInfo {
    val cellIdNonEncripted: String
    val latitude: Double
    val longitude: Double
    val azimuth: Int
    val cellType: CellTypeStat
}
