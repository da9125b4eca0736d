/*
 * Describes a WCDMA cell identity. The operator and readable id use zero-padded mcc, mnc and lac,
 * and the id keeps only the low bits of cid.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellWcdmaIdentityStat: CellIdentityStat {

    val mcc: Int
    val mnc: Int
    val lac: Int
    val cid: Int
    val psc: Int
    val uarfcn: Int

    override val type: CellTypeStat
        get() = CellTypeStat.WCDMA

    override val networkOperator: String
        get() = "${mcc.toString().padStart(3, '0')}${mnc.toString().padStart(2, '0')}"

    override val nonEncriptedCellId: String
        get() {
            val mcc = this.mcc.toString().padStart(3, '0')
            val mnc = this.mnc.toString().padStart(2, '0')
            val lac = lac.toString().padStart(5, '0')
            // This keeps the last 16 of the 28 padded bits, so cid 65537 becomes 1 and is printed
            // as 00001.
            val bid = Integer.toBinaryString(cid).padStart(28, '0').substring(12).toLong(2).toString(10).padStart(5, '0')
            return "$mcc-$mnc-$lac-$bid"
        }
}
