/*
 * Converts a CdmaCellIdentity to JSON and back. On read, the source comes from identitySource, and
 * the operator names and the five CDMA numbers are read key by key in JsonCdmaCellIdentity's
 * constructor. On write, addIdentity runs before the five numbers are added.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for CdmaCellIdentity. Absent numbers read back as Int.MAX_VALUE, absent names as null/"".
 */
internal class CdmaCellIdentitySerializer : ItemSerializer<CdmaCellIdentity> {

    private class JsonCdmaCellIdentity(json: JsonObject) : CdmaCellIdentity {
        override val source = json.identitySource()
        override val operatorNameShort: String? = json.get("operatorNameShort")?.asString
        override val operatorNameLong: String = json.get("operatorNameLong")?.asString ?: ""
        /**
         * Latitude and longitude are read as plain ints like the ids, through the same cellInt
         * reader.
         */
        override val basestationId = json.cellInt("basestationId")
        override val latitude = json.cellInt("latitude")
        override val longitude = json.cellInt("longitude")
        override val networkId = json.cellInt("networkId")
        override val systemId = json.cellInt("systemId")
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CdmaCellIdentity =
        JsonCdmaCellIdentity(json as JsonObject)

    override fun serialize(src: CdmaCellIdentity, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // addIdentity runs first and writes whatever identity-level data it covers; the CDMA
            // keys that follow must match the cellInt keys read above.
            addIdentity(src)
            addProperty("basestationId", src.basestationId)
            addProperty("latitude", src.latitude)
            addProperty("longitude", src.longitude)
            addProperty("networkId", src.networkId)
            addProperty("systemId", src.systemId)
        }
}
