/*
 * NR signal readings; the cell type is fixed and RSRP comes from ssRsrp.
 */
package com.zalrobex.weplansdk

interface NrCellSignal2 : CellSignal {
    val ssRsrp: Int
    val ssRsrq: Int
    val ssSinr: Int

    override val cellType: CellType
        get() = CellType.NR

    fun getRsrp(): Int {
        return ssRsrp
    }
}
