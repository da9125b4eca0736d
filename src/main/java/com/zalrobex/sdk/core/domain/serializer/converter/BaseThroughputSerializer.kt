/*
 * Stores a HistogramConfig as the single boolean saveBytesHistogram and rebuilds it as
 * JsonHistogramConfig, which takes a missing flag from NoHistogramConfig.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.HistogramConfig
import com.zalrobex.weplansdk.HistogramConfig.HistogramConfigHelper.toJsonString4

/** Gson converter for the histogram config; absent values read as in NoHistogramConfig. */
internal class BaseThroughputSerializer : ItemSerializer<HistogramConfig> {

    private class JsonHistogramConfig(json: JsonObject) : HistogramConfig {
        private val saveBytesHistogram =
            json.get("saveBytesHistogram")?.asBoolean ?: HistogramConfig.NoHistogramConfig.saveBytesHistogram()

        override fun saveBytesHistogram() = saveBytesHistogram
        /**
         * Rendering to a string is left to the toJsonString4 helper on HistogramConfig rather than
         * to this serializer.
         */
        override fun toJsonString() = toJsonString4()
    }

    override fun serialize(src: HistogramConfig, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply { addProperty("saveBytesHistogram", src.saveBytesHistogram()) }

    /**
     * Unlike most converters here, it uses asJsonObject, which makes Gson throw
     * IllegalStateException for a non-object element. It also accepts a null type or context,
     * since neither is used.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): HistogramConfig =
        JsonHistogramConfig(json.asJsonObject)
}
