/*
 * Converts the four NR signal values of a secondary cell, dbm and the three ss measures, to a flat
 * JSON object and back. JsonNrCellSignal2 copies each value when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrCellSignal2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** Gson converter for the signal of an NR secondary cell; an absent value reads as Int.MAX_VALUE. */
internal class SecondaryNrCellSignalSerializer : ItemSerializer<NrCellSignal2> {

    private class JsonNrCellSignal2(json: JsonObject) : NrCellSignal2 {
        /**
         * Keys fall back one by one, so an object holding only dbm reads back with ssRsrp, ssRsrq
         * and ssSinr at Int.MAX_VALUE. serialize then writes those values out explicitly.
         */
        override val dbm = json.get("dbm")?.asInt ?: Int.MAX_VALUE
        override val ssRsrp = json.get("ssRsrp")?.asInt ?: Int.MAX_VALUE
        override val ssRsrq = json.get("ssRsrq")?.asInt ?: Int.MAX_VALUE
        override val ssSinr = json.get("ssSinr")?.asInt ?: Int.MAX_VALUE
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NrCellSignal2 =
        JsonNrCellSignal2(json as JsonObject)

    override fun serialize(src: NrCellSignal2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("dbm", src.dbm)
            addProperty("ssRsrp", src.ssRsrp)
            addProperty("ssRsrq", src.ssRsrq)
            addProperty("ssSinr", src.ssSinr)
        }
}
