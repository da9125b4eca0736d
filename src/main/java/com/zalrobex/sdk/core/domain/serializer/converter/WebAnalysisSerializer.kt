/*
 * Round-trips a web analysis by handing every field to WebAnalysisSettingsSerializer, because a
 * WebAnalysis is also a WebAnalysisConfig. Reading wraps the parsed result in JsonWebAnalysis,
 * which forwards the config getters to that result through Kotlin delegation and reports no
 * snapshot.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import android.graphics.Bitmap
import com.zalrobex.weplansdk.WebAnalysis
import com.zalrobex.weplansdk.WebAnalysisConfig

/** Gson converter for a web analysis: its result fields; the snapshot bitmap is not carried. */
internal class WebAnalysisSerializer : ItemSerializer<WebAnalysis> {

    private val resultSerializer = WebAnalysisSettingsSerializer()

    private class JsonWebAnalysis(result: WebAnalysisConfig) : WebAnalysis, WebAnalysisConfig by result {
        override val snapshot: Bitmap? = null
        // Picks the default body from WebAnalysis instead of the one that would be forwarded to
        // the delegated result.
        override fun toJsonString() = super<WebAnalysis>.toJsonString()
    }

    /**
     * The analysis is passed on as a plain WebAnalysisConfig, so only config fields reach the
     * JSON.
     */
    override fun serialize(src: WebAnalysis, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        resultSerializer.serialize(src, typeOfSrc, context)

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): WebAnalysis =
        JsonWebAnalysis(resultSerializer.deserialize(json, typeOfT, context))
}
