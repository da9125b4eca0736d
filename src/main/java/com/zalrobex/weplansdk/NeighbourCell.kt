/*
 * Describes a GSM neighbour cell whose channel is its ARFCN and whose physical cell id is its
 * BSIC.
 */
package com.zalrobex.weplansdk

interface NeighbourCell: CellData {

    val arfcn: Int
    val bsic: Int

    override fun getCellType(): CellType {
        return CellType.GSM
    }

    override fun getChannel(): Int {
        return arfcn
    }

    override fun getPhysicalCellId(): Int {
        return bsic
    }
}
