/*
 * Converts the connection sampling settings to JSON and back: a period in milliseconds, a sample
 * counter and a list of connection types. The reader falls back to DefaultSampling field by field.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.weplansdk.ConnectionSampling
import com.zalrobex.weplansdk.ConnectionType

/** Gson converter for the connection sampling; connection types are stored by value. */
internal class ThroughputSamplingSerializer : ItemSerializer<ConnectionSampling> {

    private class JsonSampling(json: JsonObject) : ConnectionSampling {
        private val default = ConnectionSampling.DefaultSampling
        /**
         * A key that holds JSON null makes the accessor throw rather than use the default.
         */
        private val sampleMillis = json.get("sampleMillis")?.asLong ?: default.getSampleMillis()
        private val sampleCounter = json.get("sampleCounter")?.asInt ?: default.getSampleCounter()
        /**
         * Only a missing array takes the default list: {"connectionValues":[]} reads back as an
         * empty list. Each element goes through ConnectionType.fromValue.
         */
        private val connectionValues = json.get("connectionValues")?.asJsonArray
            ?.map { ConnectionType.fromValue(it.asInt) } ?: default.getConnectionValues()

        override fun getSampleMillis() = sampleMillis
        override fun getSampleCounter() = sampleCounter
        override fun getConnectionValues() = connectionValues
    }

    override fun serialize(src: ConnectionSampling, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("sampleMillis", src.getSampleMillis())
            addProperty("sampleCounter", src.getSampleCounter())
            // Writes each type's value in list order, the form that fromValue reads back.
            add("connectionValues", JsonArray().apply { src.getConnectionValues().forEach { add(it.value) } })
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ConnectionSampling =
        JsonSampling(json.asJsonObject)
}
