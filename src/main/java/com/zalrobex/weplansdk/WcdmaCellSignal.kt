/*
 * WCDMA signal readings: bit error rate, RSSI, Ec/No and RSCP, typed WCDMA.
 */
package com.zalrobex.weplansdk

interface WcdmaCellSignal : CellSignal {

    val bitErrorRate: Int
    val rssi: Int
    val ecNo: Int
    val rscp: Int

    override val cellType: CellType get() {
        return CellType.WCDMA
    }
}
