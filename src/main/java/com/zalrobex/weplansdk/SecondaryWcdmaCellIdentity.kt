package com.zalrobex.weplansdk

/**
 * A WCDMA cell seen besides the serving one: its channel is uarfcn and its physical cell id psc.
 */
interface SecondaryWcdmaCellIdentity : CellData {
    val psc: Int
    val uarfcn: Int

    override fun getCellType(): CellType = CellType.WCDMA
    override fun getChannel(): Int = uarfcn
    override fun getPhysicalCellId(): Int = psc
}
