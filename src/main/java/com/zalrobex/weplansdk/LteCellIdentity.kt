/*
 * Defines the LTE cell identity contract and a set of shared helpers that derive the generic
 * CellIdentity2 fields (band, cell id, country and network codes, formatted id, type) from the
 * LTE-specific getters. Implementations forward those members to the helpers, as
 * FixedLteCellIdentity does. That class takes only the operator codes and name, and reports
 * Int.MAX_VALUE for every radio field.
 */
package com.zalrobex.weplansdk

interface LteCellIdentity: CellIdentity2 {
    fun getCi(): Int
    fun getEarfcn(): Int
    fun getPci(): Int
    fun getMcc(): Int
    fun getMnc(): Int
    fun getTac(): Int
    fun getBandwidth(): Int
    fun getBand(): CellBand
    fun getCarriers(): List<Int>

    /**
     * Each helper takes the identity as a parameter, so any implementation can route its members
     * through the same derivation.
     */
    object CellIdentityDelegates {
        fun getBand(delegate: LteCellIdentity) = CellBand.fromEarfcn(delegate.getEarfcn())
        fun getCellId2(delegate: LteCellIdentity): Long = delegate.getCi().toLong()
        fun getCountryCode(delegate: LteCellIdentity): Int = delegate.getMcc()
        fun getNetworkCode(delegate: LteCellIdentity) = delegate.getMnc()
        // Example: mcc 310, mnc 26, ci 256 pads to 28 bits; the upper 20 bits give 1 and the lower
        // 8 give 0, so the result is "310-26-0000001-000". The MNC pads to two digits, so 5
        // becomes "05".
        fun getFormattedCellId(delegate: LteCellIdentity) = with(delegate) {

            // The 28-bit cell identity holds the eNodeB id in its upper 20 bits and the cell index in its lower 8 bits
            val cellIdBinary = Integer.toBinaryString(getCi()).padStart(28, '0')
            val mccString = getMcc().toString().padStart(3, '0')
            val mncString = getMnc().toString().padStart(2, '0')
            val eNodeBIdBinary = cellIdBinary.substring(0, 20)
            val eNodeBId = eNodeBIdBinary.toLong(2).toString(10).padStart(7, '0')
            val cellIndexBinary = cellIdBinary.substring(20)
            val cellIndexId = cellIndexBinary.toLong(2).toString(10).padStart(3, '0')

            "$mccString-$mncString-$eNodeBId-$cellIndexId"
        }

        fun getType2(delegate: LteCellIdentity) = CellType.LTE
    }

    /**
     * Only mcc, mnc and the name vary; the long and short operator names are the same string and
     * the carrier list is empty.
     */
    class FixedLteCellIdentity(private val mcc: Int, private val mnc: Int, private val operatorName: String): LteCellIdentity {
        override fun getCarriers(): List<Int> = emptyList()
        /**
         * primaryCode takes the MNC and secondaryCode takes the MCC.
         */
        override val primaryCode: Int get() = CellIdentityDelegates.getNetworkCode(this)
        override val secondaryCode: Int get() = CellIdentityDelegates.getCountryCode(this)
        override fun getBand(): CellBand = CellIdentityDelegates.getBand(this)
        override val cellId: Long get() = CellIdentityDelegates.getCellId2(this)
        /**
         * Int.MAX_VALUE has 31 bits, so cellId is 2147483647 and the formatted id ends in
         * 1048575-2047.
         */
        override fun getCi(): Int = Int.MAX_VALUE
        override fun getEarfcn(): Int = Int.MAX_VALUE
        override fun getMcc(): Int = mcc
        override fun getMnc(): Int = mnc
        override val nonEncriptedCellId: String get() = CellIdentityDelegates.getFormattedCellId(this)
        override val operatorNameLong: String get() = operatorName
        override val operatorNameShort: String get() = operatorName
        override fun getPci(): Int = Int.MAX_VALUE
        override val source: SignalSourceType get() = SignalSourceType.Unknown
        override fun getTac(): Int = Int.MAX_VALUE
        override val type: CellType get() = CellIdentityDelegates.getType2(this)
        override fun getBandwidth(): Int = Int.MAX_VALUE

    }

}
