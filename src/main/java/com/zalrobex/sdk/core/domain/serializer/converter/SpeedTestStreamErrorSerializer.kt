/*
 * Converts the ratio and the start and end timestamps of a failed transfer stream to JSON and
 * back. The values are read once, when deserialize builds JsonMetrics.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.Metrics

/** Gson converter for the metrics a failed transfer stream reports; absent values read as 0. */
internal class SpeedTestStreamErrorSerializer : ItemSerializer<Metrics> {

    private class JsonMetrics(json: JsonObject) : Metrics {
        /**
         * A key that holds JSON null makes the accessor throw. No relation between the two
         * timestamps is checked, so an end before the start reads back as written.
         */
        override val ratio = json.get("ratio")?.asDouble ?: 0.0
        override val startTimestamp = json.get("startTimestamp")?.asLong ?: 0L
        override val endTimestamp = json.get("endTimestamp")?.asLong ?: 0L
    }

    override fun serialize(src: Metrics, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("ratio", src.ratio)
            addProperty("startTimestamp", src.startTimestamp)
            addProperty("endTimestamp", src.endTimestamp)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Metrics =
        JsonMetrics(json.asJsonObject)
}
