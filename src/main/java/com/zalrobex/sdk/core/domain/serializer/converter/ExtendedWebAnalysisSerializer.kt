/*
 * Extends WebAnalysisSerializer's JSON with two extra keys. serialize takes that serializer's
 * object and adds origin and hostTestId to it. deserialize parses the same JSON with
 * WebAnalysisSerializer and wraps the result in JsonWebAnalysisInfo, which delegates every
 * WebAnalysis member to it.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.KpiOrigin
import com.zalrobex.weplansdk.WebAnalysis
import com.zalrobex.weplansdk.WebAnalysisInfo

/** Gson converter for a web analysis with the origin and host test id of its request. */
internal class ExtendedWebAnalysisSerializer : ItemSerializer<WebAnalysisInfo> {

    private val analysisSerializer = WebAnalysisSerializer()

    /**
     * Through delegation to analysis, only origin and hostTestId come from this class itself.
     */
    private class JsonWebAnalysisInfo(json: JsonObject, analysis: WebAnalysis) : WebAnalysisInfo, WebAnalysis by analysis {
        // A missing origin reads as KpiOrigin.Unknown, and a missing hostTestId as an empty
        // string.
        override val origin = json.get("origin")?.asInt?.let { KpiOrigin.fromValue(it) } ?: KpiOrigin.Unknown
        override val hostTestId = json.get("hostTestId")?.asString ?: ""
    }

    override fun serialize(src: WebAnalysisInfo, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        analysisSerializer.serialize(src, typeOfSrc, context).asJsonObject.apply {
            addProperty("origin", src.origin.value)
            addProperty("hostTestId", src.hostTestId)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): WebAnalysisInfo =
        JsonWebAnalysisInfo(json.asJsonObject, analysisSerializer.deserialize(json, typeOfT, context))
}
