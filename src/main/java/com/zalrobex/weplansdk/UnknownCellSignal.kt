package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

/**
 * Int.MAX_VALUE in every field marks the signal as unknown.
 */
object UnknownCellSignal : CellSignalStat {
    override fun getAsuLevel(): Int = Int.MAX_VALUE
    override fun getDbm(): Int = Int.MAX_VALUE
    override fun getLevel(): Int = Int.MAX_VALUE
}
