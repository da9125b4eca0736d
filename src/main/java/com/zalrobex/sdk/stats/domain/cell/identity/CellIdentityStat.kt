/*
 * Defines the identity contract that every cell type implements. It also holds a fixed placeholder
 * object with UNKNOWN type, null operator data and a constant id.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellIdentityStat {
    val type: CellTypeStat
    val cellId: Long
    val networkOperator: String?
    val nonEncriptedCellId: String
    val operatorNameLong: String?
    val operatorNameShort: String?

    object FakeCellIdentity: CellIdentityStat {
        override val type: CellTypeStat
            get() = CellTypeStat.UNKNOWN

        // Int.MAX_VALUE widened to Long is 2147483647, and nonEncriptedCellId is that number as
        // text.
        override val cellId: Long
            get() = Int.MAX_VALUE.toLong()

        override val nonEncriptedCellId: String
            get() = cellId.toString()

        override val networkOperator: String?
            get() = null

        override val operatorNameLong: String?
            get() = null

        override val operatorNameShort: String?
            get() = null
    }
}
