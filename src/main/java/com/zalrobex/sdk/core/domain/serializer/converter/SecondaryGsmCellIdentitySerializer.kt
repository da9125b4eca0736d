/*
 * Writes the two identity numbers of a GSM secondary cell, arfcn and bsic, as a flat JSON object.
 * It reads them back into JsonNeighbourCell, which copies both when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NeighbourCell
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** Gson converter for the identity of a GSM secondary cell; an absent value reads as -1. */
internal class SecondaryGsmCellIdentitySerializer : ItemSerializer<NeighbourCell> {

    private class JsonNeighbourCell(json: JsonObject) : NeighbourCell {
        /**
         * -1 stands for an absent key, so {"arfcn":10} reads back with bsic -1. A key holding JSON
         * null throws instead.
         */
        override val arfcn = json.get("arfcn")?.asInt ?: -1
        override val bsic = json.get("bsic")?.asInt ?: -1
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NeighbourCell =
        JsonNeighbourCell(json as JsonObject)

    override fun serialize(src: NeighbourCell, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("arfcn", src.arfcn)
            addProperty("bsic", src.bsic)
        }
}
