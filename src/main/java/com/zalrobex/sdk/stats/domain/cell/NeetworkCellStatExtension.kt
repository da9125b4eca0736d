/*
 * Filters cell stat lists down to entries whose signal dBm lies inside an inclusive range chosen
 * by cell type. The private check decides for each element, and UNKNOWN cells never pass.
 */
package com.zalrobex.sdk.stats.domain.cell

fun <T: NetworkCellStat> List<T>.filterByValidSignal() = filter { networkCellStat ->
    networkCellStat.isValid()
}

private fun NetworkCellStat.isValid(): Boolean {
    return when (this.cellStat.getType()) {
        CellTypeStat.CDMA,
        CellTypeStat.GSM -> this.cellStat.signal.dbm in -112..-52
        CellTypeStat.WCDMA -> this.cellStat.signal.dbm in -119..-25
        CellTypeStat.LTE -> this.cellStat.signal.dbm in -126..-52
        CellTypeStat.NR -> this.cellStat.signal.dbm in -139..-45
        CellTypeStat.UNKNOWN -> false
    }
}
