/*
 * Stores the pci and earfcn of an LTE secondary cell as a flat JSON object. It reads them back
 * into JsonLteCellInfo, which copies both values when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteCellInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** Gson converter for the identity of an LTE secondary cell; an absent value reads as -1. */
internal class SecondaryLteCellIdentitySerializer : ItemSerializer<LteCellInfo> {

    private class JsonLteCellInfo(json: JsonObject) : LteCellInfo {
        /**
         * An absent key reads as -1 and serialize writes -1 back as it is, so {} round-trips to
         * {"pci":-1,"earfcn":-1}.
         */
        override val pci = json.get("pci")?.asInt ?: -1
        override val earfcn = json.get("earfcn")?.asInt ?: -1
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LteCellInfo =
        JsonLteCellInfo(json as JsonObject)

    override fun serialize(src: LteCellInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("pci", src.pci)
            addProperty("earfcn", src.earfcn)
        }
}
