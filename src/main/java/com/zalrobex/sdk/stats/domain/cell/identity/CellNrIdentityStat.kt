/*
 * Describes an NR cell identity whose cellId is the Long nci. The operator string and the readable
 * id both start from a 3-digit padded mcc and a 2-digit padded mnc.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellNrIdentityStat : CellIdentityStat {
    val mcc: Int
    val mnc: Int
    val nci: Long
    val pci: Int
    val tac: Int
    val nrarfcn: Int

    override val type: CellTypeStat
        get() = CellTypeStat.NR

    override val cellId: Long
        get() = nci

    override val networkOperator: String
        get() = "${mcc.toString().padStart(3, '0')}${mnc.toString().padStart(2, '0')}"

    /**
     * The cell part is not padded here, so mcc 1, mnc 2 and nci 77 give 001-02-77.
     */
    override val nonEncriptedCellId: String
        get() = "${mcc.toString().padStart(3, '0')}-${mnc.toString().padStart(2, '0')}-${cellId}"
}
