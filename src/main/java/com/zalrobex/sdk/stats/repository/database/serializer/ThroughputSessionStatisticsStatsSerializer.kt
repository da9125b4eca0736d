/*
 * Flattens a ThroughputSessionStatisticsStat into a JSON object of seven numbers and rebuilds it.
 * Six of the numbers are byte counts taken from DataConsumption properties, and the seventh is the
 * snapshot count. Deserialization reads every key eagerly into a private implementation of the
 * interface. Its getters wrap the stored longs back into DataConsumption values, so both
 * directions depend on the key constants in the companion object.
 */
package com.zalrobex.sdk.stats.repository.database.serializer

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ThroughputSessionStatisticsStatsSerializer :  JsonSerializer<ThroughputSessionStatisticsStat>,
    JsonDeserializer<ThroughputSessionStatisticsStat> {

    override fun serialize(src: ThroughputSessionStatisticsStat?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? = src?.run {
        JsonObject().apply {
            addProperty(SUM, sumBytes.bytes)
            addProperty(AVERAGE, averageBytes.bytes)
            addProperty(MIN, minBytes.bytes)
            addProperty(MAX, maxBytes.bytes)
            addProperty(SDEV, standardDeviationBytes.bytes)
            addProperty(MEDIAN, medianBytes.bytes)
            // The count is written as a plain number and read back with asInt, so only values that
            // fit in an Int round-trip.
            addProperty(COUNT, snapshotCount)
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?)
        : ThroughputSessionStatisticsStat? = json?.run {
        // The result is the private class below, not the instance that was serialized, and it
        // exposes only the interface's properties.
        DeserializeThroughputStatsSession(this as JsonObject)
    }

    private class DeserializeThroughputStatsSession(json: JsonObject): ThroughputSessionStatisticsStat {
        /**
         * All keys are read in the constructor. A missing key or a non-numeric value therefore
         * fails inside deserialize, not later when a property is accessed.
         */
        private val sum: Long = json.get(SUM).asLong
        private val average: Long = json.get(AVERAGE).asLong
        private val min: Long = json.get(MIN).asLong
        private val max: Long = json.get(MAX).asLong
        private val sdev: Long = json.get(SDEV).asLong
        private val median: Long = json.get(MEDIAN).asLong
        private val count: Int = json.get(COUNT).asInt

        /**
         * Each getter builds a DataConsumption from the stored long on every access, through
         * DataConsumption[...], for example DataConsumption[sum].
         */
        override val sumBytes: DataConsumption
            get() = DataConsumption[sum]

        override val averageBytes: DataConsumption
            get() = DataConsumption[average]

        override val minBytes: DataConsumption
            get() = DataConsumption[min]

        override val maxBytes: DataConsumption
            get() = DataConsumption[max]

        override val standardDeviationBytes: DataConsumption
            get() = DataConsumption[sdev]

        override val medianBytes: DataConsumption
            get() = DataConsumption[median]

        override val snapshotCount: Int
            get() = count

    }

    /**
     * These keys define the stored format. Two of them, "avg" and "sdev", differ from the property
     * names. Renaming any key makes JSON written under the old name fail in the constructor above.
     */
    companion object {
        private const val SUM = "sum"
        private const val AVERAGE = "avg"
        private const val MIN = "min"
        private const val MAX = "max"
        private const val SDEV = "sdev"
        private const val MEDIAN = "median"
        private const val COUNT = "count"
    }
}
