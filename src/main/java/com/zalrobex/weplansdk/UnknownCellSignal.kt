/*
 * Fallback cell signal that reports Int.MAX_VALUE for ASU, dBm and level alike.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

object UnknownCellSignal : CellSignalStat {
    override val asuLevel: Int = Int.MAX_VALUE
    override val dbm: Int = Int.MAX_VALUE
    override val level: Int = Int.MAX_VALUE
}
