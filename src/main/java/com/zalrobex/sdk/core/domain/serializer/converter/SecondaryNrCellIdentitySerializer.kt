/*
 * Writes the cid and pci of an NR secondary cell as a flat JSON object. It reads them back into
 * JsonNeighbourCell2, which holds them in private fields behind getCid and getPci.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NeighbourCell2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** Gson converter for the identity of an NR secondary cell; an absent value reads as -1. */
internal class SecondaryNrCellIdentitySerializer : ItemSerializer<NeighbourCell2> {

    private class JsonNeighbourCell2(json: JsonObject) : NeighbourCell2 {
        /**
         * Each key falls back on its own, so {"pci":7} reads back with cid -1, and serialize then
         * writes that -1 out as a real value.
         */
        private val cid = json.get("cid")?.asInt ?: -1
        private val pci = json.get("pci")?.asInt ?: -1
        override fun getCid(): Int = cid
        override fun getPci(): Int = pci
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NeighbourCell2 =
        JsonNeighbourCell2(json as JsonObject)

    override fun serialize(src: NeighbourCell2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("cid", src.getCid())
            addProperty("pci", src.getPci())
        }
}
