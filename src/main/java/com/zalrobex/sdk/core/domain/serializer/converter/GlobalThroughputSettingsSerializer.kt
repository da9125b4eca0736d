/*
 * Converts ThroughputSettings to a flat JSON object of six numbers, two ints followed by four
 * longs, and back. JsonThroughputSettings reads each key once in its constructor and takes
 * DefaultThroughputSettings' value for any missing one. A partial object, even an empty one,
 * therefore yields complete settings. serialize always writes all six values, so its own output
 * reads back unchanged.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.ThroughputSettings

/** Gson converter for the throughput settings; absent values read as in DefaultThroughputSettings. */
internal class GlobalThroughputSettingsSerializer : ItemSerializer<ThroughputSettings> {

    private class JsonThroughputSettings(json: JsonObject) : ThroughputSettings {
        /**
         * Fallback source for every missing key.
         */
        private val default = ThroughputSettings.DefaultThroughputSettings
        /**
         * These two keys are ints; the four byte keys below are read as longs.
         */
        override val maxSnapshotsPerSession = json.get("maxSnapshotsPerSession")?.asInt ?: default.maxSnapshotsPerSession
        override val maxInvalidEventsPerSession = json.get("maxInvalidEventsPerSession")?.asInt ?: default.maxInvalidEventsPerSession
        /**
         * The key names use the property spelling "minTota", so the written key and the read key
         * match.
         */
        override val minTotaUploadBytes = json.get("minTotaUploadBytes")?.asLong ?: default.minTotaUploadBytes
        override val minTotaDownloadBytes = json.get("minTotaDownloadBytes")?.asLong ?: default.minTotaDownloadBytes
        override val thresholdUploadBytes = json.get("thresholdUploadBytes")?.asLong ?: default.thresholdUploadBytes
        override val thresholdDownloadBytes = json.get("thresholdDownloadBytes")?.asLong ?: default.thresholdDownloadBytes
    }

    override fun serialize(src: ThroughputSettings, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("maxSnapshotsPerSession", src.maxSnapshotsPerSession)
            addProperty("maxInvalidEventsPerSession", src.maxInvalidEventsPerSession)
            addProperty("minTotaUploadBytes", src.minTotaUploadBytes)
            addProperty("minTotaDownloadBytes", src.minTotaDownloadBytes)
            addProperty("thresholdUploadBytes", src.thresholdUploadBytes)
            addProperty("thresholdDownloadBytes", src.thresholdDownloadBytes)
        }

    /**
     * asJsonObject throws for input that is not an object.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ThroughputSettings =
        JsonThroughputSettings(json.asJsonObject)
}
