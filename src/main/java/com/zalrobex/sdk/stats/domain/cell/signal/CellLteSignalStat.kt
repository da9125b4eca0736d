/*
 * Adds LTE CQI, RSRP, RSRQ, RSSNR and timing advance to the common signal contract.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

interface CellLteSignalStat : CellSignalStat {
    val cqi: Int
    val rsrp: Int
    val rsrq: Int
    val rssnr: Int
    val signalStrength: Int
    val timingAdvance: Int
}
