/*
 * Extends the generic cell signal stat with six NR-specific integer measurements.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

interface CellNrSignalStat : CellSignalStat {
    val csiSinr: Int
    val csiRsrp: Int
    val ssRsrp: Int
    val csiRsrq: Int
    val ssRsrq: Int
    val ssSinr: Int
}
