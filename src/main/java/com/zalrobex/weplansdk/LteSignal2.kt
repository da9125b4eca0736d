/*
 * Adds LTE signal readings to CellSignal and fixes the cell type to LTE.
 */
package com.zalrobex.weplansdk

interface LteSignal2 : CellSignal {
    val rssi: Int
    val rsrp: Int
    val rsrq: Int

    override val cellType: CellType
        get() = CellType.LTE

    fun getSignalRsrp(): Int {
        return rsrp
    }
}
