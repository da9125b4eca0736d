package com.zalrobex.weplansdk

interface LteCellInfo : CellData {
    val pci: Int
    val earfcn: Int

    /**
     * Every implementation reports LTE unless it overrides getCellType.
     */
    override fun getCellType(): CellType = CellType.LTE

    /**
     * The generic channel and physical cell id are earfcn and pci.
     */
    override fun getChannel(): Int = earfcn
    override fun getPhysicalCellId(): Int = pci
}
