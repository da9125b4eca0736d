package com.zalrobex.weplansdk

/**
 * GSM signal reading; values that cannot be read are Int.MAX_VALUE.
 */
interface GsmSignalData : CellSignal2 {
    val bitErrorRate: Int
    val signalStrength: Int
    val timingAdvance: Int

    override val type: CellType
        get() = CellType.GSM
}
