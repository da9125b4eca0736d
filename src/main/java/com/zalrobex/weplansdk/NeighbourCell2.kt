package com.zalrobex.weplansdk

/**
 * A neighbour cell of type NR whose identifiers come from getCid() and getPci().
 */
interface NeighbourCell2: CellData {
    fun getCid(): Int
    fun getPci(): Int

    override fun getType(): CellType = CellType.NR

    override fun getCellIdentifier(): Int = getCid()

    override fun getPhysicalCellIdentifier(): Int = getPci()
}
