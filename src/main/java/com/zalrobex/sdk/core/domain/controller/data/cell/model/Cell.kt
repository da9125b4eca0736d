package com.zalrobex.sdk.core.domain.controller.data.cell.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.GsmCellIdentity
import com.zalrobex.weplansdk.LteCellIdentity
import com.zalrobex.weplansdk.NrCellIdentity
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.WcdmaCellIdentity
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

    class Lte(identity: LteCellIdentity, signal: CellSignal2, connectionInfo: CellConnectionInfo) :
        Cell<LteCellIdentity, CellSignal2>(identity, signal, connectionInfo)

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
