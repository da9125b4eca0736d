/*
 * Reports WCDMA as the cell type, uarfcn as the channel and psc as the physical cell id for
 * CellData.
 */
package com.zalrobex.weplansdk

interface SecondaryWcdmaCellIdentity: CellData {

    val psc: Int
    val uarfcn: Int

    override fun getCellType(): CellType = CellType.WCDMA

    override fun getChannel(): Int = uarfcn

    override fun getPhysicalCellId(): Int = psc

}
