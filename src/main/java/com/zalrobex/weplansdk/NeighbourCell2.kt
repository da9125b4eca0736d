/*
 * Adapts an NR neighbour cell to CellData by fixing its type to NR and serving the identifier and
 * physical cell id from getCid and getPci.
 */
package com.zalrobex.weplansdk

interface NeighbourCell2: CellData {
    fun getCid(): Int
    fun getPci(): Int

    override fun getCellType(): CellType = CellType.NR

    fun getCellIdentifier(): Int = getCid()

    override fun getPhysicalCellId(): Int = getPci()
}
