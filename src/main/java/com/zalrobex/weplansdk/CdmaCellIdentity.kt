package com.zalrobex.weplansdk

/**
 * CDMA cell identity: the cell id is the base station id and the primary code the system id.
 */
interface CdmaCellIdentity : CellIdentity2 {
    val basestationId: Int
    val latitude: Int
    val longitude: Int
    val networkId: Int
    val systemId: Int

    override val type: CellType
        get() = CellType.CDMA
    override val cellId: Long
        get() = basestationId.toLong()
    override val primaryCode: Int
        get() = systemId
    override val secondaryCode: Int
        get() = -1
    override val nonEncriptedCellId: String
        get() = "$systemId-$networkId-$basestationId"

    /**
     * Built from the operator name only; every radio field reports Int.MAX_VALUE.
     */
    class Default(private val operatorName: String?) : CdmaCellIdentity {
        override val basestationId: Int get() = Int.MAX_VALUE
        override val latitude: Int get() = Int.MAX_VALUE
        override val longitude: Int get() = Int.MAX_VALUE
        override val networkId: Int get() = Int.MAX_VALUE
        override val systemId: Int get() = Int.MAX_VALUE
        override val source: SignalSourceType get() = SignalSourceType.Unknown
        override val operatorNameLong: String get() = operatorName ?: ""
        override val operatorNameShort: String? get() = operatorName
    }
}
