package com.zalrobex.sdk.core.domain.controller.data.cell.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.CellSignal3
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.GsmCellIdentity
import com.zalrobex.weplansdk.GsmSignalData
import com.zalrobex.weplansdk.LteCellIdentity
import com.zalrobex.weplansdk.LteCellInfo
import com.zalrobex.weplansdk.LteSignal2
import com.zalrobex.weplansdk.LteSignalData
import com.zalrobex.weplansdk.NeighbourCell
import com.zalrobex.weplansdk.NeighbourCell2
import com.zalrobex.weplansdk.NrCellIdentity
import com.zalrobex.weplansdk.NrCellSignal2
import com.zalrobex.weplansdk.NrSignalData
import com.zalrobex.weplansdk.SecondaryWcdmaCellIdentity
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.WcdmaCellIdentity
import com.zalrobex.weplansdk.WcdmaSignal
import com.zalrobex.weplansdk.WcdmaSignalData
import com.google.gson.reflect.TypeToken

/**
 * A cell seen by the phone: its identity, its signal and how it is connected. The subclasses fix
 * the identity type of each radio technology; create picks the one that matches the identity.
 */
open class Cell<out I, out S>(
    val identity: I,
    val signal: S,
    private val connectionInfo: CellConnectionInfo = CellConnectionInfo.UnknownCellConnectionInfo
) {
    open val type: CellType get() = (identity as? CellIdentity2)?.type ?: CellType.UNKNOWN
    val cellId: Long get() = (identity as? CellIdentity2)?.cellId ?: CellIdentity2.UnknownCellIdentity.cellId
    val date: WeplanDate get() = connectionInfo.date

    fun getConnectionInfo(): CellConnectionInfo = connectionInfo

    /**
     * This cell as a secondary cell: identity and signal in the secondary forms of its type (see
     * CellType.secondary), with the same connection info. A signal of another form is left out.
     */
    fun toSecondaryCell(): SecondaryCell<CellData, CellSignal> {
        val s = signal
        val parts: Pair<CellData, CellSignal?> = when (val i = identity) {
            is LteCellIdentity -> object : LteCellInfo {
                override val pci = i.getPci()
                override val earfcn = i.getEarfcn()
            } to (s as? LteSignalData)?.let {
                object : LteSignal2 {
                    override val dbm = it.dbm
                    override val rssi = it.rssi
                    override val rsrp = it.rsrp
                    override val rsrq = it.rsrq
                }
            }
            is GsmCellIdentity -> object : NeighbourCell {
                override val arfcn = i.arfcn
                override val bsic = i.bsic
            } to (s as? GsmSignalData)?.let {
                // A GSM reading's dbm is its RSSI
                object : CellSignal3 {
                    override val dbm = it.dbm
                    override fun getRssi(): Int = it.dbm
                }
            }
            is WcdmaCellIdentity -> object : SecondaryWcdmaCellIdentity {
                override val psc = i.psc
                override val uarfcn = i.uarfcn
            } to (s as? WcdmaSignalData)?.let {
                object : WcdmaSignal {
                    override val dbm = it.dbm
                    override val cellType = CellType.WCDMA
                }
            }
            is NrCellIdentity -> object : NeighbourCell2 {
                // An nci beyond Int range can't be held in cid: it stays unknown
                private val cid = if (i.nci <= Int.MAX_VALUE) i.nci.toInt() else Int.MAX_VALUE
                private val pci = i.pci
                override fun getCid(): Int = cid
                override fun getPci(): Int = pci
            } to (s as? NrSignalData)?.let {
                object : NrCellSignal2 {
                    override val dbm = it.dbm
                    override val ssRsrp = it.ssRsrp
                    override val ssRsrq = it.ssRsrq
                    override val ssSinr = it.ssSinr
                }
            }
            else -> CellData.UnknownCellData to s as? CellSignal
        }
        return Secondary(type, parts.first, parts.second, connectionInfo)
    }

    /** A secondary cell made of the given parts; SecondaryCellSerializer reads cells back into it. */
    internal class Secondary(
        private val type: CellType,
        private val identity: CellData,
        private val signal: CellSignal?,
        private val connectionInfo: CellConnectionInfo
    ) : SecondaryCell<CellData, CellSignal> {
        override fun getType(): CellType = type
        override fun getIdentity(): CellData = identity
        override fun getSignalStrength(): CellSignal? = signal
        override fun getConnectionInfo(): CellConnectionInfo = connectionInfo
    }

    class Lte(identity: LteCellIdentity, signal: CellSignal2, connectionInfo: CellConnectionInfo) :
        Cell<LteCellIdentity, CellSignal2>(identity, signal, connectionInfo) {
        /** The NR signal of a non-standalone 5G link that this LTE cell carries, once read. */
        var nrSignal: CellSignal2? = null
    }

    class Wcdma(identity: WcdmaCellIdentity, signal: CellSignal2, connectionInfo: CellConnectionInfo) :
        Cell<WcdmaCellIdentity, CellSignal2>(identity, signal, connectionInfo)

    class Gsm(identity: GsmCellIdentity, signal: CellSignal2, connectionInfo: CellConnectionInfo) :
        Cell<GsmCellIdentity, CellSignal2>(identity, signal, connectionInfo)

    class Cdma(identity: CdmaCellIdentity, signal: CellSignal2, connectionInfo: CellConnectionInfo) :
        Cell<CdmaCellIdentity, CellSignal2>(identity, signal, connectionInfo)

    class Nr(identity: NrCellIdentity, signal: CellSignal2, connectionInfo: CellConnectionInfo) :
        Cell<NrCellIdentity, CellSignal2>(identity, signal, connectionInfo)

    /** The cell used when nothing is known: unknown identity, no signal reading. */
    object Unknown : Cell<CellIdentity2, CellSignal2>(CellIdentity2.UnknownCellIdentity, CellSignal2.EmptyCellSignal)

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(Cell::class.java) }
        private val listType = object : TypeToken<List<Cell<*, *>>>() {}

        /**
         * Builds the subclass that matches the identity and signal; a pair that matches none
         * stays a plain Cell.
         */
        @Suppress("UNCHECKED_CAST")
        fun <I, S> create(
            identity: I,
            signal: S,
            connectionInfo: CellConnectionInfo = CellConnectionInfo.UnknownCellConnectionInfo
        ): Cell<I, S> {
            if (signal !is CellSignal2) return Cell(identity, signal, connectionInfo)
            return when (identity) {
                is LteCellIdentity -> Lte(identity, signal, connectionInfo)
                is NrCellIdentity -> Nr(identity, signal, connectionInfo)
                is GsmCellIdentity -> Gsm(identity, signal, connectionInfo)
                is WcdmaCellIdentity -> Wcdma(identity, signal, connectionInfo)
                is CdmaCellIdentity -> Cdma(identity, signal, connectionInfo)
                else -> Cell(identity, signal, connectionInfo)
            } as Cell<I, S>
        }

        /** A cell known only by its identity, with an empty signal. */
        fun fromIdentity(identity: CellIdentity2): Cell<CellIdentity2, CellSignal2> =
            create(identity, CellSignal2.EmptyCellSignal)

        @Suppress("UNCHECKED_CAST")
        fun <I, S> parse(json: String?): Cell<I, S>? = serializer.fromJson(json) as Cell<I, S>?

        /** Writes a list of cells as one JSON array. */
        fun fromJson(cells: List<Cell<*, *>>): String =
            serializer.toJsonList(cells, listType as TypeToken<List<Cell<*, *>>>)

        /** Reads back a JSON array written by fromJson; null or empty input gives no cells. */
        @Suppress("UNCHECKED_CAST")
        fun <I, S> buildAggregated(json: String?): List<Cell<I, S>> =
            if (json.isNullOrEmpty()) emptyList() else serializer.fromJsonList(json, listType) as List<Cell<I, S>>
    }
}
