/*
 * Adds separate CDMA and EVDO readings, including EVDO SNR, to the common signal contract.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

interface CellCdmaSignalStat : CellSignalStat {
    val cdmaDbm: Int
    val cdmaEcio: Int
    val cdmaLevel: Int

    val evdoDbm: Int
    val evdoEcio: Int
    val evdoLevel: Int
    val evdoSnr: Int
}
