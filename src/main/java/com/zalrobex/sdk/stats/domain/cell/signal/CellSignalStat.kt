/*
 * Common signal contract with dBm, ASU and level; type reports the network technology from which
 * sub-interface the instance implements.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat

interface CellSignalStat {
    val dbm: Int
    val asuLevel: Int
    val level: Int

    /**
     * Checks run in order, so an instance implementing several sub-interfaces gets the first
     * match, NR before LTE, and any other implementation reports UNKNOWN.
     */
    val type: CellTypeStat
        get() = when (this) {
            is CellNrSignalStat -> {
                CellTypeStat.NR
            }
            is CellLteSignalStat -> {
                CellTypeStat.LTE
            }
            is CellWcdmaSignalStat -> {
                CellTypeStat.WCDMA
            }
            is CellGsmSignalStat -> {
                CellTypeStat.GSM
            }
            is CellCdmaSignalStat -> {
                CellTypeStat.CDMA
            }
            else -> {
                CellTypeStat.UNKNOWN
            }
        }
}
