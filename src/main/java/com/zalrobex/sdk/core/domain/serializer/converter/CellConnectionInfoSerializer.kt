/*
 * Stores a CellConnectionInfo as a timestamp/timezone pair, a connection status value and a
 * registered flag. It reads them back into JsonCellConnectionInfo, which parses each key once at
 * construction and falls back key by key to UnknownCellConnectionInfo.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.SimSlotType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for CellConnectionInfo; absent keys read as UnknownCellConnectionInfo's values.
 */
internal class CellConnectionInfoSerializer : ItemSerializer<CellConnectionInfo> {

    private class JsonCellConnectionInfo(json: JsonObject) : CellConnectionInfo {
        private val unknown = CellConnectionInfo.UnknownCellConnectionInfo
        override val date: WeplanDate = json.getDate("timestamp", "timezone") ?: unknown.date
        /**
         * The JSON key is connectionStatus, not the property name, and it holds the SimSlotType
         * value; serialize writes the same key.
         */
        override val cellConnectionStatus: SimSlotType = json.get("connectionStatus")?.asInt
            ?.let { SimSlotType.fromValue(it) } ?: unknown.cellConnectionStatus
        /**
         * Stored under registered; {"registered": true} with no other keys gives a registered info
         * with the unknown date and status.
         */
        override val isRegistered: Boolean = json.get("registered")?.asBoolean ?: unknown.isRegistered
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellConnectionInfo =
        JsonCellConnectionInfo(json as JsonObject)

    override fun serialize(src: CellConnectionInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addDate("timestamp", src.date, "timezone")
            addProperty("connectionStatus", src.cellConnectionStatus.value)
            addProperty("registered", src.isRegistered)
        }
}
