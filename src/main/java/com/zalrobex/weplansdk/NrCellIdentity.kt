/*
 * Describes a 5G NR cell and maps its fields onto the generic cell identity: the cell id is the
 * NCI, the primary code is the MNC and the secondary code is the MCC. UnknownCellIdentity fills in
 * a cell whose identity is not known, using maximum-value markers for its numeric fields.
 */
package com.zalrobex.weplansdk

interface NrCellIdentity : CellIdentity2 {

    val mcc: Int

    val mnc: Int

    val nci: Long

    val tac: Int

    val pci: Int

    val neighbourCellIds: List<Int>

    val earfcn: Int

    override val cellId: Long
        get() = nci

    override val primaryCode: Int
        get() = mnc

    override val secondaryCode: Int
        get() = mcc

    override val nonEncriptedCellId: String
        get() = "${mcc.toString().padStart(3, '0')}-${mnc.toString().padStart(2, '0')}-$cellId"

    override val type: CellType
        get() = CellType.NR

    class UnknownCellIdentity(
        private val mccProxy: Int,
        private val mncProxy: Int,
        private var operatorName: String?
    ): NrCellIdentity {

        override val mcc: Int
            get() = mccProxy

        override val mnc: Int
            get() = mncProxy

        /**
         * With this marker, nonEncriptedCellId ends in 9223372036854775807.
         */
        override val nci: Long
            get() = Long.MAX_VALUE

        override val neighbourCellIds: List<Int>
            get() = listOf()

        override val earfcn: Int
            get() = Int.MAX_VALUE

        override val tac: Int
            get() = Int.MAX_VALUE

        override val pci: Int
            get() = Int.MAX_VALUE

        override val source: SignalSourceType
            get() = SignalSourceType.Unknown

        override val operatorNameShort: String?
            get() = operatorName

        /**
         * Unlike the short name, a null operator name becomes an empty string here.
         */
        override val operatorNameLong: String
            get() = operatorName ?: ""
    }

}
