/*
 * Describes a GSM cell identity whose operator string and readable id are built from zero-padded
 * numeric fields.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellGsmIdentityStat: CellIdentityStat {
    val mcc: Int
    val mnc: Int
    val lac: Int
    val cid: Int
    val arfcn: Int
    val bsic: Int

    override val type: CellTypeStat
        get() = CellTypeStat.GSM

    /**
     * mcc is padded to 3 digits and mnc to 2, so mcc 1 and mnc 5 give 00105.
     */
    override val networkOperator: String
        get() = "${mcc.toString().padStart(3, '0')}${mnc.toString().padStart(2, '0')}"

    override val nonEncriptedCellId: String
        get() {
            val mcc = mcc.toString().padStart(3, '0')
            val mnc = mnc.toString().padStart(2, '0')
            val lac = lac.toString().padStart(5, '0')
            val cid = cid.toString().padStart(5, '0')

            // For mcc 214, mnc 7, lac 123 and cid 45 this returns 214-07-00123-00045, and padStart
            // never shortens longer values.
            return "$mcc-$mnc-$lac-$cid"
        }
}
