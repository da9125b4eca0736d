package com.zalrobex.weplansdk

/**
 * LTE signal reading; values that cannot be read are Int.MAX_VALUE.
 */
interface LteSignalData : CellSignal2 {
    val cqi: Int
    val rsrp: Int
    val rsrq: Int
    val rssi: Int
    val rssnr: Int
    val signalStrength: Int
    val timingAdvance: Int

    override val type: CellType
        get() = CellType.LTE
}
