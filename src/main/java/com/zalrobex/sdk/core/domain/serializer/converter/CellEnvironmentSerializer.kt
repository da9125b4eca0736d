/*
 * Converts a cell environment to and from a JSON object with a primary cell, an optional fallback
 * cell and two cell arrays. Every single cell, in both directions, goes through one shared
 * CellSerializer. Deserialization builds a private JsonCellEnvironment and puts a default in place
 * of each absent key. Serialization writes the same four keys and leaves out the fallback when it
 * is null. The private cell and cells helpers hold the cast and the array mapping, so both
 * directions reach each cell the same way.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellEnvironment
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellSignal
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for CellEnvironment; each cell goes through CellSerializer.
 */
internal class CellEnvironmentSerializer : ItemSerializer<CellEnvironment> {

    /**
     * A single CellSerializer instance is reused for every cell, whether reading or writing.
     */
    private val cellSerializer = CellSerializer()

    /**
     * Holder returned by deserialize; it only carries the four values already parsed.
     */
    private class JsonCellEnvironment(
        override val primaryCell: Cell<CellIdentity2, CellSignal>,
        override val primaryFallbackCell: Cell<CellIdentity2, CellSignal>?,
        override val secondaryCellList: List<Cell<CellIdentity2, CellSignal>>,
        override val secondaryNeighbourList: List<Cell<CellIdentity2, CellSignal>>
    ) : CellEnvironment

    /**
     * CellSerializer returns Cell<*, *>, so the result is cast unchecked to the generic types
     * CellEnvironment declares; with erasure, only the Cell class itself is checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cell(json: JsonElement, context: JsonDeserializationContext) =
        cellSerializer.deserialize(json, Cell::class.java, context) as Cell<CellIdentity2, CellSignal>

    /**
     * A null or absent element gives an empty list; a present element that is not an array makes
     * asJsonArray throw.
     */
    private fun cells(json: JsonElement?, context: JsonDeserializationContext) =
        json?.asJsonArray?.map { cell(it, context) } ?: emptyList()

    /**
     * Cells are written in list order, so the array order matches the list order.
     */
    private fun cells(list: List<Cell<*, *>>, context: JsonSerializationContext) =
        JsonArray().apply { list.forEach { add(cellSerializer.serialize(it, Cell::class.java, context)) } }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellEnvironment {
        // Any input that is not a JSON object throws ClassCastException here.
        json as JsonObject
        // A missing primaryCell falls back to the empty environment's primary cell, a missing
        // fallback stays null, and missing lists become empty.
        return JsonCellEnvironment(
            json.get("primaryCell")?.let { cell(it, context) } ?: CellEnvironment.EmptyCellEnvironment.primaryCell,
            json.get("primaryFallbackCell")?.let { cell(it, context) },
            cells(json.get("secondaryCellList"), context),
            cells(json.get("secondaryNeighbourList"), context)
        )
    }

    override fun serialize(src: CellEnvironment, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            add("primaryCell", cellSerializer.serialize(src.primaryCell, Cell::class.java, context))
            // A null fallback key is left out, and deserialize reads that absence back as null.
            src.primaryFallbackCell?.let { add("primaryFallbackCell", cellSerializer.serialize(it, Cell::class.java, context)) }
            add("secondaryCellList", cells(src.secondaryCellList, context))
            add("secondaryNeighbourList", cells(src.secondaryNeighbourList, context))
        }
}
