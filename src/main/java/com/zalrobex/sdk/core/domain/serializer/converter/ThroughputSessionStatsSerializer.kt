/*
 * Converts seven byte statistics of a throughput session to a flat JSON object and back. The
 * averages, median and deviation are doubles, while the count, sum, minimum and maximum are whole
 * numbers. SpeedTestStreamStatsSerializer builds on both methods: it adds its own keys to the
 * object that serialize returns and reads this converter's keys from that same object. Serialize
 * must therefore keep returning a JSON object, and its key names must stay distinct from the ones
 * added there.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.ThroughputSessionStats

/** Gson converter for the byte statistics of a throughput session; absent values read as 0. */
internal class ThroughputSessionStatsSerializer : ItemSerializer<ThroughputSessionStats> {

    /**
     * Values are copied at construction and not checked against each other. A minimum above the
     * maximum, or a count of 0 with a non-zero sum, reads back exactly as written.
     */
    private class JsonSessionStats(json: JsonObject) : ThroughputSessionStats {
        private val averageBytes = json.get("averageBytes")?.asDouble ?: 0.0
        private val snapshotCount = json.get("snapshotCount")?.asInt ?: 0
        private val sumBytes = json.get("sumBytes")?.asLong ?: 0L
        private val minBytes = json.get("minBytes")?.asLong ?: 0L
        private val maxBytes = json.get("maxBytes")?.asLong ?: 0L
        private val medianBytes = json.get("medianBytes")?.asDouble ?: 0.0
        private val standardDeviationBytes = json.get("standardDeviationBytes")?.asDouble ?: 0.0

        override fun getAverageBytes() = averageBytes
        override fun getSnapshotCount() = snapshotCount
        override fun getSumBytes() = sumBytes
        override fun getMinBytes() = minBytes
        override fun getMaxBytes() = maxBytes
        override fun getMedianBytes() = medianBytes
        override fun getStandardDeviationBytes() = standardDeviationBytes
    }

    override fun serialize(src: ThroughputSessionStats, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("averageBytes", src.getAverageBytes())
            addProperty("snapshotCount", src.getSnapshotCount())
            addProperty("sumBytes", src.getSumBytes())
            addProperty("minBytes", src.getMinBytes())
            addProperty("maxBytes", src.getMaxBytes())
            addProperty("medianBytes", src.getMedianBytes())
            addProperty("standardDeviationBytes", src.getStandardDeviationBytes())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ThroughputSessionStats =
        JsonSessionStats(json.asJsonObject)
}
