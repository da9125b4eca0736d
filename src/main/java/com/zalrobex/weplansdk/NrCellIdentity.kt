package com.zalrobex.weplansdk

/**
 * 5G NR cell identity. The cell id is the NCI.
 */
interface NrCellIdentity : CellIdentity2 {

    fun getMcc(): Int

    fun getMnc(): Int

    fun getNci(): Long

    fun getTac(): Int

    fun getPci(): Int

    fun getNeighbourCellIds(): List<Int>

    fun getEarfcn(): Int

    override fun getCellId(): Long {
        return getNci()
    }

    override fun getPrimaryCode(): Int {
        return getMnc()
    }

    override fun getSecondaryCode(): Int {
        return getMcc()
    }

    /**
     * Pads MCC to 3 digits and MNC to 2. Example: mcc 214, mnc 7, nci 123 gives "214-07-123".
     */
    override fun getNonEncriptedCellId(): String {
        val mcc = getMcc().toString().padStart(3, '0')
        val mnc = getMnc().toString().padStart(2, '0')
        return "$mcc-$mnc-${getCellId()}"
    }

    override fun getType(): CellType {
        return CellType.NR
    }

    /**
     * Used when only operator codes and name are known. Numeric fields that cannot be read return
     * MAX_VALUE markers, and the neighbour list is empty.
     */
    class UnknownCellIdentity(
        private val mccProxy: Int,
        private val mncProxy: Int,
        private var operatorName: String?
    ): NrCellIdentity {

        override fun getMcc(): Int {
            return mccProxy
        }

        override fun getMnc(): Int {
            return mncProxy
        }

        /**
         * With this marker, getNonEncriptedCellId ends in 9223372036854775807.
         */
        override fun getNci(): Long {
            return Long.MAX_VALUE
        }

        override fun getNeighbourCellIds(): List<Int> {
            return listOf()
        }

        override fun getEarfcn(): Int {
            return Int.MAX_VALUE
        }

        override fun getTac(): Int {
            return Int.MAX_VALUE
        }

        override fun getPci(): Int {
            return Int.MAX_VALUE
        }

        override fun getSource(): SignalSourceType {
            return SignalSourceType.Unknown
        }

        override fun getOperatorNameShort(): String? {
            return operatorName
        }

        override fun getOperatorNameLong(): String? {
            return operatorName
        }
    }

}
