/*
 * Converts a CellInfoSnapshot to an object with a nested cell, a call status value and a
 * timestamp/timezone pair. The cell part is delegated both ways to a CellSerializer owned by this
 * instance, which gets the same Gson context. The other two parts are handled here, and
 * deserialize fills each missing part from EmptyCellInfo.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellInfoSnapshot
import com.zalrobex.weplansdk.CellSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for CellInfoSnapshot: the cell, the call status and the date.
 */
internal class CallDimensionSerializer : ItemSerializer<CellInfoSnapshot> {

    private val cellSerializer = CellSerializer()

    private class JsonCellInfoSnapshot(
        private val cell: Cell<CellIdentity2, CellSignal>,
        private val callStatus: CallStatus,
        private val date: WeplanDate
    ) : CellInfoSnapshot {
        override fun getCell() = cell
        override fun getCallStatus() = callStatus
        override fun getDate() = date
    }

    /**
     * The nested cell comes back from CellSerializer untyped and is cast to Cell<CellIdentity2,
     * CellSignal> without a runtime check of its type arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellInfoSnapshot {
        // Smart cast: a non-object element throws ClassCastException here, before any field is
        // read.
        json as JsonObject
        val empty = CellInfoSnapshot.EmptyCellInfo
        return JsonCellInfoSnapshot(
            json.get("cell")?.let { cellSerializer.deserialize(it, Cell::class.java, context) as Cell<CellIdentity2, CellSignal> }
                ?: empty.getCell(),
            json.get("callStatus")?.let { CallStatus.fromValue(it.asInt) } ?: empty.getCallStatus(),
            json.getDate("timestamp", "timezone") ?: empty.getDate()
        )
    }

    override fun serialize(src: CellInfoSnapshot, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // Passes Cell::class.java as the type, the same as the read side.
            add("cell", cellSerializer.serialize(src.getCell(), Cell::class.java, context))
            addProperty("callStatus", src.getCallStatus().value)
            addDate("timestamp", src.getDate(), "timezone")
        }
}
