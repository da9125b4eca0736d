/*
 * Describes a CDMA cell identity with its type fixed to CDMA. The readable id is just the decimal
 * cellId, and the network operator is always null.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellCdmaIdentityStat: CellIdentityStat {
    val networkId: Int
    val systemId: Int
    val basestationId: Int
    val latitude: Int
    val longitude: Int

    override val type: CellTypeStat
        get() = CellTypeStat.CDMA

    override val nonEncriptedCellId: String
        get() = cellId.toString()

    override val networkOperator: String?
        get() = null
}
