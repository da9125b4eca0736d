/*
 * Describes one observed cell by id and date, with identity and signal values that may be absent.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface LocatedCell {
    val cellId: Long
    val date: WeplanDate
    val identity: CellIdentity2?
    val signalStrength: CellSignal?
    val secondaryCellSignal: CellSignal?
    val type: CellType
}
