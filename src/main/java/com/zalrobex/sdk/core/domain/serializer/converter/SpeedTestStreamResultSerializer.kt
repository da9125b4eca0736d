/*
 * Converts a transfer stream result, made of an optional stats object and an optional error
 * object, to JSON by delegating each part to its own converter. It reads the result back the same
 * way.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult

/** Gson converter for a transfer stream result; stats and error are written only when present. */
internal class SpeedTestStreamResultSerializer : ItemSerializer<SpeedTestStreamResult> {

    private val statsSerializer = SpeedTestStreamStatsSerializer()
    private val errorSerializer = SpeedTestStreamErrorSerializer()

    private inner class JsonStreamResult(json: JsonObject) : SpeedTestStreamResult {
        // A missing key gives null rather than a default object. A key that holds JSON null still
        // reaches the converter, whose asJsonObject call then throws.
        override val stats = json.get("stats")?.let { statsSerializer.deserialize(it, null, null) }
        override val error = json.get("error")?.let { errorSerializer.deserialize(it, null, null) }
    }

    override fun serialize(src: SpeedTestStreamResult, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            // Example: a result with only an error serializes to {"error":{...}}, and reading it
            // back gives a null stats.
            src.stats?.let { add("stats", statsSerializer.serialize(it, null, context)) }
            src.error?.let { add("error", errorSerializer.serialize(it, null, context)) }
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): SpeedTestStreamResult =
        JsonStreamResult(json.asJsonObject)
}
