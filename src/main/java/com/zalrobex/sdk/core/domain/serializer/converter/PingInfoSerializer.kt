/*
 * Converts a ping report, with its per-reply records and its packet, latency and jitter
 * statistics, to nested JSON and back. The four sub-converters are created once per instance and
 * reused. serialize nests the records in a "responses" array and the statistics under "stats", and
 * deserialize walks the same shape through the inner classes. The sub-converters receive a null
 * type, and on read a null context as well.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.weplansdk.PingReport
import com.zalrobex.weplansdk.ProcessExitCode

/** Gson converter for a ping report; replies and statistics go through their own converters. */
internal class PingInfoSerializer : ItemSerializer<PingReport> {

    private val recordSerializer = PingRecordSerializer()
    private val packetSerializer = PingPacketSerializer()
    private val rttSerializer = PingRttSerializer()
    private val jitterSerializer = PingJitterSerializer()

    /**
     * This is an inner class, not a nested one, so it can reach the outer instance's
     * sub-converters. A missing sub-object is replaced by an empty JsonObject so each
     * sub-converter applies its own fallbacks; for jitter that is 0.0 for min, max and avg.
     */
    private inner class JsonPingStats(json: JsonObject) : PingReport.PingStats {
        override val packetInfo = packetSerializer.deserialize(json.get("packetInfo") ?: JsonObject(), null, null)
        override val latencyInfo = rttSerializer.deserialize(json.get("latencyInfo") ?: JsonObject(), null, null)
        override val jitter = jitterSerializer.deserialize(json.get("jitter") ?: JsonObject(), null, null)
    }

    private inner class JsonPingReport(json: JsonObject) : PingReport {
        override val url = json.get("url")?.asString ?: ""
        override val ip = json.get("ip")?.asString ?: ""
        override val interval = json.get("interval")?.asLong ?: 0L
        override val count = json.get("count")?.asInt ?: 0
        /**
         * An absent exitValue passes null to fromExitCode. serialize omits the key when
         * getExitCode() is null, so that case round-trips through the null path.
         */
        override val exitValue = ProcessExitCode.fromExitCode(json.get("exitValue")?.asInt)
        override val responses = json.get("responses")?.asJsonArray
            ?.map { recordSerializer.deserialize(it, null, null) } ?: emptyList()
        /**
         * A missing stats object becomes an empty one, giving statistics built entirely from the
         * sub-converters' fallbacks.
         */
        override val stats: PingReport.PingStats = JsonPingStats(json.get("stats")?.asJsonObject ?: JsonObject())
        override val error = json.get("error")?.asString ?: ""
    }

    override fun serialize(src: PingReport, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("url", src.url)
            addProperty("ip", src.ip)
            addProperty("interval", src.interval)
            addProperty("count", src.count)
            // The key is written only when an exit code exists, so reports without one produce no
            // "exitValue" key at all.
            src.exitValue.getExitCode()?.let { addProperty("exitValue", it) }
            add("responses", JsonArray().apply { src.responses.forEach { add(recordSerializer.serialize(it, null, context)) } })
            add("stats", JsonObject().apply {
                add("packetInfo", packetSerializer.serialize(src.stats.packetInfo, null, context))
                add("latencyInfo", rttSerializer.serialize(src.stats.latencyInfo, null, context))
                add("jitter", jitterSerializer.serialize(src.stats.jitter, null, context))
            })
            addProperty("error", src.error)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): PingReport =
        JsonPingReport(json.asJsonObject)
}
