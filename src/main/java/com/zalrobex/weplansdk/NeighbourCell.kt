package com.zalrobex.weplansdk

interface NeighbourCell: CellData {

    val arfcn: Int
    val bsic: Int

    /**
     * Neighbour cells always report GSM and carry only ARFCN and BSIC.
     */
    override fun getCellType(): CellType {
        return CellType.GSM
    }

    override fun getArfcnValue(): Int {
        return arfcn
    }

    override fun getBsicValue(): Int {
        return bsic
    }
}
