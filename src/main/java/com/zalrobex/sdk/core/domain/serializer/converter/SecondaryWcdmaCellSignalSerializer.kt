/*
 * Stores only the dbm of a WCDMA secondary cell. cellType is not written and is recomputed from
 * the rebuilt instance on every read.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** Gson converter for the signal of a WCDMA secondary cell; an absent dbm reads as Int.MAX_VALUE. */
internal class SecondaryWcdmaCellSignalSerializer : ItemSerializer<WcdmaSignal> {

    private class JsonWcdmaSignal(json: JsonObject) : WcdmaSignal {
        override val dbm = json.get("dbm")?.asInt ?: Int.MAX_VALUE
        /**
         * Receives this while the constructor is still running. At that point only dbm, declared
         * above, is set, so this line must stay below it.
         */
        override val cellType = WcdmaSignal.Defaults.getType(this)
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WcdmaSignal =
        JsonWcdmaSignal(json as JsonObject)

    override fun serialize(src: WcdmaSignal, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply { addProperty("dbm", src.dbm) }
}
