package com.zalrobex.weplansdk

interface NrCellSignal2 : CellSignalInfo {
    val ssRsrp: Int
    val ssRsrq: Int
    val ssSinr: Int

    override fun getCellType(): CellType {
        return CellType.NR
    }

    /**
     * The generic RSRP reading maps to the NR SS-RSRP value.
     */
    override fun getRsrp(): Int {
        return ssRsrp
    }
}
