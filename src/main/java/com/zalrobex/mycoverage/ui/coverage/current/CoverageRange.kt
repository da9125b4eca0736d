/*
 * Maps each cell technology to the dBm span its signal strength is read against, with Unknown
 * covering -140 to 0.
 */
package com.zalrobex.mycoverage.ui.coverage.current

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

enum class CoverageRange(val minDbm: Int, val maxDbm: Int) {
    Unknown(minDbm = -140, maxDbm = 0),
    Nr(minDbm = -140, maxDbm = -44),
    Lte(minDbm = -140, maxDbm = -43),
    Wcdma(minDbm = -120, maxDbm = -24),
    Gsm(minDbm = -113, maxDbm = -51),
    Cdma(minDbm = -120, maxDbm = 0);

    companion object {
        /**
         * The when has no else branch, so a new CellTypeStat value stops compilation until it is
         * given a range.
         */
        fun get(cellType: CellTypeStat): CoverageRange =
            when (cellType) {
                CellTypeStat.UNKNOWN -> Unknown
                CellTypeStat.CDMA -> Cdma
                CellTypeStat.GSM -> Gsm
                CellTypeStat.WCDMA -> Wcdma
                CellTypeStat.LTE -> Lte
                CellTypeStat.NR -> Nr
            }
    }
}
