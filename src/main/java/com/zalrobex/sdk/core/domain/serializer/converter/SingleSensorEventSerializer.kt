/*
 * Converts one sensor reading, made of a timestamp, an accuracy and an array of float values, to
 * JSON and back, keeping the values in array order.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.weplansdk.SensorReading

/** Gson converter for one SensorReading. */
internal class SingleSensorEventSerializer : ItemSerializer<SensorReading> {

    private class JsonSensorReading(json: JsonObject) : SensorReading {
        private val timestamp = json.get("timestamp")?.asLong ?: 0L
        private val accuracy = json.get("accuracy")?.asInt ?: 0
        /**
         * A missing array gives an empty FloatArray. For [1.5, 2.0] the result is
         * floatArrayOf(1.5f, 2.0f).
         */
        private val values = json.get("values")?.asJsonArray?.map { it.asFloat }?.toFloatArray() ?: FloatArray(0)

        override fun getTimestamp(): Long = timestamp
        override fun getAccuracy(): Int = accuracy
        /**
         * Returns the stored array itself on every call, not a copy.
         */
        override fun getValues(): FloatArray = values
    }

    override fun serialize(src: SensorReading, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("timestamp", src.getTimestamp())
            addProperty("accuracy", src.getAccuracy())
            // Each float is written as a JSON number, in array order.
            add("values", JsonArray().apply { src.getValues().forEach { add(it) } })
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SensorReading =
        JsonSensorReading(json.asJsonObject)
}
