/*
 * Adds WCDMA bit error rate, Ec/No, RSCP and RSSI to the common signal contract.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

interface CellWcdmaSignalStat : CellSignalStat {
    val bitErrorRate: Int
    val ecNo: Int
    val rscp: Int
    val rssi: Int
}
