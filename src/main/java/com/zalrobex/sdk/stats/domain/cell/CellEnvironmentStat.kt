package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

/**
 * The serving cell and the secondary cells seen with it.
 */
interface CellEnvironmentStat {
    val primaryCell: CellStat<CellIdentityStat, CellSignalStat>
    val secondaryCellList: List<CellStat<CellIdentityStat, CellSignalStat>>
}
