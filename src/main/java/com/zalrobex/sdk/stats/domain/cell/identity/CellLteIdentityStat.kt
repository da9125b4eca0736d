/*
 * Describes an LTE cell identity. The readable id pads ci to 28 binary digits, splits it into a
 * 20-bit part and an 8-bit part, and prints each part in decimal.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellLteIdentityStat : CellIdentityStat {
    val mnc: Int
    val mcc: Int
    val ci: Int
    val pci: Int
    val tac: Int
    val earfcn: Int

    override val type: CellTypeStat
        get() = CellTypeStat.LTE

    override val networkOperator: String
        get() = "${mcc.toString().padStart(3, '0')}${mnc.toString().padStart(2, '0')}"

    override val nonEncriptedCellId: String
        get() {
            val mcc = mcc.toString()
            val eci_bin = Integer.toBinaryString(ci).padStart(28, '0')

            // First 20 bits of the ECI identify the eNodeB, the remaining bits the cell
            val erbid = eci_bin.substring(0..19).toLong(2).toString(10).padStart(7, '0')
            // For example, ci 256 has only bit 8 set, so the 20-bit prefix is 1 and the last 8
            // bits are 0, giving 0000001 and 000.
            val id = eci_bin.substring(20).toLong(2).toString(10).padStart(3, '0')

            val mcc_str = mcc.padStart(3, '0')
            val mnc_str = mnc.toString().padStart(2, '0')

            // With mcc 310, mnc 4 and ci 256 this returns 310-04-0000001-000.
            return "$mcc_str-$mnc_str-$erbid-$id"
        }
}
