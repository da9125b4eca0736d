/*
 * Describes a GSM cell identity and derives the generic cell fields from its GSM codes. It also
 * provides an unknown-cell variant that carries only the country code, the network code and the
 * operator name.
 */
package com.zalrobex.weplansdk

interface GsmCellIdentity: CellIdentity2 {
    override val cellId : Long
        get() = cid.toLong()
    val cid : Int
    val mcc : Int
    val mnc : Int
    val lac : Int
    val arfcn : Int
    val bsic : Int

    override val type: CellType
        get() = CellType.GSM
    override val primaryCode: Int
        get() = mnc
    override val secondaryCode: Int
        get() = mcc
    /**
     * Pads each code with zeros. For example, mcc 214, mnc 7, lac 123 and cid 4567 give
     * 214-07-00123-04567.
     */
    override val nonEncriptedCellId: String
        get() = "${mcc.toString().padStart(3,'0')}-" +
                "${mnc.toString().padStart(2,'0')}-" +
                "${lac.toString().padStart(5,'0')}-" +
                cid.toString().padStart(5,'0')

    class UnknownCellIdentity(
        override val mcc: Int,
        override val mnc: Int,
        private val operatorName: String
    ): GsmCellIdentity {
        // With Int.MAX_VALUE as cid, the inherited cellId becomes 2147483647 and the identifier
        // string ends in that number.
        override val cid: Int
                get() = Int.MAX_VALUE
        override val lac: Int
                get() = Int.MAX_VALUE
        override val arfcn: Int
                get() = Int.MAX_VALUE
        override val bsic: Int
                get() = Int.MAX_VALUE

        override val operatorNameShort: String
            get() = operatorName
        override val operatorNameLong: String
            get() = operatorName
        override val source: SignalSourceType
            get() = SignalSourceType.Unknown
    }
}
