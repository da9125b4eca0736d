/*
 * Converts SimConnectionStat to and from Gson JSON objects holding four operator strings under
 * camelCase keys. serialize writes each string as it is. deserialize wraps the JsonObject in a
 * private implementation whose properties read their key lazily on first access.
 */
package com.zalrobex.sdk.stats.domain.model.serializer

import com.zalrobex.sdk.stats.domain.model.SimConnectionStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SimConnectionStatSerializer:
    JsonSerializer<SimConnectionStat>, JsonDeserializer<SimConnectionStat> {

    companion object {
        private const val SIM_OPERATOR = "simOperator"
        private const val SIM_OPERATOR_NAME = "simOperatorName"
        private const val NETWORK_OPERATOR = "networkOperator"
        private const val NETWORK_OPERATOR_NAME = "networkOperatorName"
    }

    override fun serialize(
        src: SimConnectionStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        // All four keys are always written, so each one is present when deserialize reads it back.
        JsonObject().apply {
            addProperty(SIM_OPERATOR, simOperator)
            addProperty(SIM_OPERATOR_NAME, simOperatorName)
            addProperty(NETWORK_OPERATOR, networkOperator)
            addProperty(NETWORK_OPERATOR_NAME, networkOperatorName)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SimConnectionStat? = json?.run {
        // Throws ClassCastException when the element is not a JSON object.
        DeserializedSimConnectionStat(json as JsonObject)
    }

    private class DeserializedSimConnectionStat(
        private val json: JsonObject
    ) : SimConnectionStat {
        /**
         * orEmpty turns a missing key into an empty string, so a read-back object cannot tell a
         * missing operator from one serialized as empty.
         */
        override val simOperator: String by lazy {
            json[SIM_OPERATOR]?.asString.orEmpty()
        }
        override val simOperatorName: String by lazy {
            json[SIM_OPERATOR_NAME]?.asString.orEmpty()
        }
        override val networkOperator: String by lazy {
            json[NETWORK_OPERATOR]?.asString.orEmpty()
        }
        override val networkOperatorName: String by lazy {
            json[NETWORK_OPERATOR_NAME]?.asString.orEmpty()
        }
    }
}
