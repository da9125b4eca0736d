package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * A cell reading: when it was taken, the cell's type, id and identity, and its signals.
 */
interface CellInfo3 {
    val date: WeplanDate
    val type: CellType
    val cellId: Long
    val identity: CellIdentity2?
    val signalStrength: CellSignal?
    val secondaryCellSignal: CellSignal?
}
