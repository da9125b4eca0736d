/*
 * Converts CDMA cell identity stats to and from flat Gson JSON objects, with one class acting as
 * both serializer and deserializer. Both directions use the keys in Field. Int.MAX_VALUE marks an
 * unknown number on both sides. The writer emits nothing when the base station id holds that
 * value, and the reader fills it in for any missing number, so an omitted field reads back as the
 * same value.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellCdmaIdentityStatSerializer :
    JsonSerializer<CellCdmaIdentityStat>,
    JsonDeserializer<CellCdmaIdentityStat> {

    /**
     * JSON key names shared by serialize and deserialize. A key changed on one side only would
     * make the reader fall back to defaults.
     */
    private object Field {
        const val BASESTATION_ID: String = "basestationId"
        const val LATITUDE: String = "latitude"
        const val LONGITUDE: String = "longitude"
        const val NETWORK_ID: String = "networkId"
        const val SYSTEM_ID: String = "systemId"
        const val OPERATOR_NAME: String = "operatorName"
        const val OPERATOR_NAME_LONG: String = "operatorNameLong"
    }


    override fun serialize(src: CellCdmaIdentityStat?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {

        if (src == null) {
            return null
        }

        return JsonObject().apply {
            // When basestationId equals Int.MAX_VALUE the apply block returns here, so the result
            // is an empty object with not even the operator names; basestationId 2147483647
            // serializes to {}.
            this.takeIf { src.basestationId < Int.MAX_VALUE } ?: return@apply

            addProperty(Field.BASESTATION_ID, src.basestationId)
            addProperty(Field.LATITUDE, src.latitude)
            addProperty(Field.LONGITUDE, src.longitude)
            addProperty(Field.NETWORK_ID, src.networkId)
            addProperty(Field.SYSTEM_ID, src.systemId)
            // A null operator name is omitted rather than written as JSON null, so the reader
            // treats it as absent.
            src.operatorNameShort?.run {
                addProperty(Field.OPERATOR_NAME, this)
            }
            src.operatorNameLong?.run {
                addProperty(Field.OPERATOR_NAME_LONG, this)
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): CellCdmaIdentityStat? {

        if (json == null)
            return null

        // The cast throws ClassCastException when the element is not a JSON object, for example an
        // array or a primitive.
        return DeserializedCdmaCellIdentity(json as JsonObject)
    }

    /**
     * Read-only view built once from the parsed object. Every value is computed at construction,
     * so later changes to the JsonObject are not seen.
     */
    private class DeserializedCdmaCellIdentity(jsonObject: JsonObject) : CellCdmaIdentityStat {

        /**
         * Each missing numeric key falls back to Int.MAX_VALUE, so the {} written for an unknown
         * base station reads back with every number at Int.MAX_VALUE.
         */
        override val basestationId: Int = if (jsonObject.has(Field.BASESTATION_ID))
            jsonObject.get(Field.BASESTATION_ID).asInt else Int.MAX_VALUE
        override val latitude: Int = if (jsonObject.has(Field.LATITUDE))
            jsonObject.get(Field.LATITUDE).asInt else Int.MAX_VALUE
        override val longitude: Int = if (jsonObject.has(Field.LONGITUDE))
            jsonObject.get(Field.LONGITUDE).asInt else Int.MAX_VALUE
        override val networkId: Int = if (jsonObject.has(Field.NETWORK_ID))
            jsonObject.get(Field.NETWORK_ID).asInt else Int.MAX_VALUE
        override val systemId: Int = if (jsonObject.has(Field.SYSTEM_ID))
            jsonObject.get(Field.SYSTEM_ID).asInt else Int.MAX_VALUE
        private val operatorName: String? = jsonObject.get(Field.OPERATOR_NAME)?.asString
        override val operatorNameLong: String? = jsonObject.get(Field.OPERATOR_NAME_LONG)?.asString
        /**
         * cellId is copied from basestationId, so it is Int.MAX_VALUE widened to Long when the id
         * is missing.
         */
        override val cellId: Long = basestationId.toLong()
        override val operatorNameShort: String? = operatorName
    }
}
