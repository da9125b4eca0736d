/*
 * Describes a WCDMA cell by its codes and fields, deriving the type, a numeric cell id from cid
 * and a dash-joined id string. With mcc 1, mnc 2, lac 3 and cid 65537, that string is
 * 001-02-00003-00001. The primary code is the mnc and the secondary code is the mcc.
 */
package com.zalrobex.weplansdk

@Suppress("KDocMissingDocumentation")
interface WcdmaCellIdentity : CellIdentity2 {
    val mcc: Int
    val mnc: Int
    val lac: Int
    val cid: Int
    val psc: Int
    val uarfcn: Int

    override val type: CellType
        get() = CellType.WCDMA

    override val cellId: Long
        get() = cid.toLong()

    // The last part keeps the low 16 bits of the cid, written in decimal
    override val nonEncriptedCellId: String
        get() = "${mcc.toString().padStart(3, '0')}-" +
                "${mnc.toString().padStart(2, '0')}-" +
                "${lac.toString().padStart(5, '0')}-" +
                "${Integer.toBinaryString(cid).padStart(28, '0').substring(12).toLong(2).toString(10).padStart(5, '0')}"

    override val primaryCode: Int
        get() = mnc

    override val secondaryCode: Int
        get() = mcc

    /**
     * Stands for an operator with no known cell: every location field returns Int.MAX_VALUE and
     * the source is Unknown.
     */
    class OperatorCellIdentity(
        override val mcc: Int,
        override val mnc: Int,
        private val operatorName: String?
    ) : WcdmaCellIdentity {
        override val lac: Int
            get() = Int.MAX_VALUE
        override val cid: Int
            get() = Int.MAX_VALUE
        override val psc: Int
            get() = Int.MAX_VALUE
        override val uarfcn: Int
            get() = Int.MAX_VALUE

        override val source: SignalSourceType
            get() = SignalSourceType.Unknown

        override val operatorNameShort: String?
            get() = operatorName
        override val operatorNameLong: String
            get() = operatorName ?: ""
    }
}
