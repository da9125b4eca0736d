/*
 * Converts a ping result to JSON and back. count and success are plain ints, while latency and
 * jitter are nested objects handled by the ping latency and jitter converters that each instance
 * holds.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult

/** Gson converter for the speed test ping result; latency and jitter go through the ping converters. */
internal class SpeedTestPingResultSerializer : ItemSerializer<PingResult> {

    private val rttSerializer = PingRttSerializer()
    private val jitterSerializer = PingJitterSerializer()

    /**
     * Inner, so it can reach this instance's two converters. A missing latency or jitter key
     * passes an empty object to that converter, so the default comes from that converter, not from
     * here.
     */
    private inner class JsonPingResult(json: JsonObject) : PingResult {
        override val count = json.get("count")?.asInt ?: 0
        override val success = json.get("success")?.asInt ?: 0
        override val latency = rttSerializer.deserialize(json.get("latency") ?: JsonObject(), null, null)
        override val jitter = jitterSerializer.deserialize(json.get("jitter") ?: JsonObject(), null, null)
    }

    override fun serialize(src: PingResult, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("count", src.count)
            addProperty("success", src.success)
            // The context is passed on, while the type argument is always null.
            add("latency", rttSerializer.serialize(src.latency, null, context))
            add("jitter", jitterSerializer.serialize(src.jitter, null, context))
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): PingResult =
        JsonPingResult(json.asJsonObject)
}
