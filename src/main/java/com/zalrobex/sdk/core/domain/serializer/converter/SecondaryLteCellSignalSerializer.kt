/*
 * Converts the four LTE signal values of a secondary cell, dbm, rssi, rsrp and rsrq, to a flat
 * JSON object and back. JsonLteSignal2 copies each value when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteSignal2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** Gson converter for the signal of an LTE secondary cell; an absent value reads as Int.MAX_VALUE. */
internal class SecondaryLteCellSignalSerializer : ItemSerializer<LteSignal2> {

    private class JsonLteSignal2(json: JsonObject) : LteSignal2 {
        /**
         * Each key falls back on its own, so {"rsrp":-100} reads back with dbm, rssi and rsrq at
         * Int.MAX_VALUE. serialize then writes those Int.MAX_VALUE values out, so the keys are no
         * longer absent.
         */
        override val dbm = json.get("dbm")?.asInt ?: Int.MAX_VALUE
        override val rssi = json.get("rssi")?.asInt ?: Int.MAX_VALUE
        override val rsrp = json.get("rsrp")?.asInt ?: Int.MAX_VALUE
        override val rsrq = json.get("rsrq")?.asInt ?: Int.MAX_VALUE
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LteSignal2 =
        JsonLteSignal2(json as JsonObject)

    override fun serialize(src: LteSignal2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("dbm", src.dbm)
            addProperty("rssi", src.rssi)
            addProperty("rsrp", src.rsrp)
            addProperty("rsrq", src.rsrq)
        }
}
