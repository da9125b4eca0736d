/*
 * Converts GsmCellIdentity to JSON. addIdentity first writes the source and operator names shared
 * with other identity converters, and six GSM ints follow. Reading uses the shared identitySource
 * and cellInt helpers, so a missing number becomes Int.MAX_VALUE.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsmCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for GsmCellIdentity. Absent numbers read back as Int.MAX_VALUE, absent names as null/"".
 */
internal class GsmCellIdentitySerializer : ItemSerializer<GsmCellIdentity> {

    private class JsonGsmCellIdentity(json: JsonObject) : GsmCellIdentity {
        override val source = json.identitySource()
        /**
         * Stays null when absent; addIdentity leaves out a null short name, so null survives a
         * round trip.
         */
        override val operatorNameShort: String? = json.get("operatorNameShort")?.asString
        /**
         * An absent long name reads as an empty string.
         */
        override val operatorNameLong: String = json.get("operatorNameLong")?.asString ?: ""
        /**
         * For example, an object without "lac" gives lac = Int.MAX_VALUE.
         */
        override val mcc = json.cellInt("mcc")
        override val mnc = json.cellInt("mnc")
        override val lac = json.cellInt("lac")
        override val cid = json.cellInt("cid")
        override val arfcn = json.cellInt("arfcn")
        override val bsic = json.cellInt("bsic")
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GsmCellIdentity =
        JsonGsmCellIdentity(json as JsonObject)

    override fun serialize(src: GsmCellIdentity, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // Common identity fields are written first, then the GSM ones.
            addIdentity(src)
            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)
            addProperty("lac", src.lac)
            addProperty("cid", src.cid)
            addProperty("arfcn", src.arfcn)
            addProperty("bsic", src.bsic)
        }
}
