/*
 * Stores the psc and uarfcn of a WCDMA secondary cell as a flat JSON object. It reads them back
 * into JsonSecondaryWcdmaCellIdentity, which copies both when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SecondaryWcdmaCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** Gson converter for the identity of a WCDMA secondary cell; an absent value reads as -1. */
internal class SecondaryWcdmaCellIdentitySerializer : ItemSerializer<SecondaryWcdmaCellIdentity> {

    private class JsonSecondaryWcdmaCellIdentity(json: JsonObject) : SecondaryWcdmaCellIdentity {
        /**
         * An absent key reads as -1, so {"psc":5} reads back with uarfcn -1, and serialize then
         * writes that -1 out.
         */
        override val psc = json.get("psc")?.asInt ?: -1
        override val uarfcn = json.get("uarfcn")?.asInt ?: -1
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SecondaryWcdmaCellIdentity =
        JsonSecondaryWcdmaCellIdentity(json as JsonObject)

    override fun serialize(src: SecondaryWcdmaCellIdentity, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("psc", src.psc)
            addProperty("uarfcn", src.uarfcn)
        }
}
