/*
 * Adds GSM bit error rate, signal strength and timing advance to the common signal contract.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

interface CellGsmSignalStat : CellSignalStat {
    val bitErrorRate: Int
    val signalStrength: Int
    val timingAdvance: Int
}
