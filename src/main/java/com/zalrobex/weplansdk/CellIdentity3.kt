/*
 * Describes a CDMA cell identity through CellIdentity2. The cell id is the basestation id widened
 * to Long, the primary code is the system id, the secondary code is fixed at -1 and the type is
 * always CDMA. The nested placeholder sets every numeric field to Int.MAX_VALUE and keeps only an
 * optional operator name.
 */
package com.zalrobex.weplansdk

interface CellIdentity3 : CellIdentity2 {

    val basestationId: Int
    override val cellId: Long
        get() = basestationId.toLong()

    val networkId: Int

    val systemId: Int

    val latitude: Int

    val longitude: Int

    override val nonEncriptedCellId: String
        get() = cellId.toString()

    override val primaryCode: Int
        get() = systemId

    override val secondaryCode: Int
        get() = -1

    override val type: CellType
        get() = CellType.CDMA

    class UnknownCellIdentity(private val operatorName: String?) : CellIdentity3 {
        override val basestationId: Int get() = Int.MAX_VALUE
        override val networkId: Int get() = Int.MAX_VALUE
        override val systemId: Int get() = Int.MAX_VALUE
        override val latitude: Int get() = Int.MAX_VALUE
        override val longitude: Int get() = Int.MAX_VALUE

        /**
         * A null operator name becomes an empty long name, but the short name stays null.
         */
        override val operatorNameLong: String get() = operatorName ?: ""
        override val operatorNameShort: String? get() = operatorName

        override val source: SignalSourceType get() = SignalSourceType.Unknown
    }
}
