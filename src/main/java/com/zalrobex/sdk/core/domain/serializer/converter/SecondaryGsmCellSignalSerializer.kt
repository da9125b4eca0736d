/*
 * Converts the dbm and rssi of a GSM secondary cell to a JSON object and back. JsonCellSignal3
 * copies both when it is built and exposes rssi through getRssi.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellSignal3
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** Gson converter for the signal of a GSM secondary cell; an absent value reads as Int.MAX_VALUE. */
internal class SecondaryGsmCellSignalSerializer : ItemSerializer<CellSignal3> {

    private class JsonCellSignal3(json: JsonObject) : CellSignal3 {
        /**
         * Each key falls back on its own, so {"dbm":-90} reads back with rssi Int.MAX_VALUE.
         * serialize then writes that Int.MAX_VALUE back out unchanged.
         */
        override val dbm = json.get("dbm")?.asInt ?: Int.MAX_VALUE
        private val rssi = json.get("rssi")?.asInt ?: Int.MAX_VALUE
        override fun getRssi(): Int = rssi
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellSignal3 =
        JsonCellSignal3(json as JsonObject)

    override fun serialize(src: CellSignal3, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("dbm", src.dbm)
            addProperty("rssi", src.getRssi())
        }
}
