/*
 * Converts jitter statistics, a minimum, maximum and average, to a three-key JSON object and back;
 * deserialize wraps the object in JsonJitterInfo, which reads each key once as a Double.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.PingReport.PingStats.JitterInfo

/** Gson converter for the ping jitter statistics; absent values read as 0. */
internal class PingJitterSerializer : ItemSerializer<JitterInfo> {

    /**
     * Each key falls back on its own, so the empty object that PingInfoSerializer supplies for
     * missing jitter gives 0.0 for all three.
     */
    private class JsonJitterInfo(json: JsonObject) : JitterInfo {
        override val min = json.get("min")?.asDouble ?: 0.0
        override val max = json.get("max")?.asDouble ?: 0.0
        override val avg = json.get("avg")?.asDouble ?: 0.0
    }

    override fun serialize(src: JitterInfo, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("min", src.min)
            addProperty("max", src.max)
            addProperty("avg", src.avg)
        }

    /**
     * asJsonObject throws IllegalStateException if the element is not an object.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): JitterInfo =
        JsonJitterInfo(json.asJsonObject)
}
