package com.zalrobex.weplansdk

/**
 * WCDMA signal reading; values that cannot be read are Int.MAX_VALUE.
 */
interface WcdmaSignalData : CellSignal2 {
    val bitErrorRate: Int
    val ecNo: Int
    val rscp: Int
    val rssi: Int

    override val type: CellType
        get() = CellType.WCDMA
}
