/*
 * Converts CellStats to JSON with a count and a cells array, and each element passes through one
 * CpuCoreSerializer. Reading rebuilds a JsonCellStats that holds the count and the list as given.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellStats
import com.zalrobex.weplansdk.LevelRange
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for CellStats: the count and each range through CpuCoreSerializer.
 */
internal class CpuStatusSerializer : ItemSerializer<CellStats> {

    private val coreSerializer = CpuCoreSerializer()

    /**
     * count and cells are stored independently, and nothing here makes count equal cells.size.
     */
    private class JsonCellStats(private val count: Int, private val cells: List<LevelRange>) : CellStats {
        override fun getCount(): Int = count
        override fun getCells(): List<LevelRange> = cells
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellStats {
        json as JsonObject
        // A missing array uses EmptyStats' cells.
        val cells = json.get("cells")?.asJsonArray
            ?.map { coreSerializer.deserialize(it, LevelRange::class.java, context) } ?: CellStats.EmptyStats.getCells()
        // A missing count falls back to the number of cells read; for example, three array
        // elements and no count give 3.
        return JsonCellStats(json.get("count")?.asInt ?: cells.size, cells)
    }

    override fun serialize(src: CellStats, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // The count is written as reported by the source, not recomputed from the list.
            addProperty("count", src.getCount())
            add("cells", JsonArray().apply { src.getCells().forEach { add(coreSerializer.serialize(it, LevelRange::class.java, context)) } })
        }
}
