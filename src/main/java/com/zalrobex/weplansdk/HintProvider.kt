package com.zalrobex.weplansdk

/**
 * Adds a single text hint on top of a cell traffic snapshot (SignalRangeConfig and its counters).
 */
interface HintProvider : CellTrafficSnapshot {
    fun getHint(): String
}
