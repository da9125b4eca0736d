/*
 * Converts a speed test server entry, with its name, server and the download, upload and ping
 * URLs, to a flat JSON object of strings and back, field by field.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint

/** Gson converter for a speed test server; absent fields read as in TestPoint.DefaultTestPoint. */
internal class TestPointSerializer : ItemSerializer<TestPoint> {

    private class JsonTestPoint(json: JsonObject) : TestPoint {
        /**
         * Every missing key falls back to the field of the same name in DefaultTestPoint. An empty
         * string in the JSON is kept, not replaced.
         */
        private val default = TestPoint.DefaultTestPoint
        override val name = json.get("name")?.asString ?: default.name
        override val server = json.get("server")?.asString ?: default.server
        override val downloadUrl = json.get("downloadUrl")?.asString ?: default.downloadUrl
        override val uploadUrl = json.get("uploadUrl")?.asString ?: default.uploadUrl
        /**
         * The key is spelled pingURL on both sides. Changing its case in only one place would make
         * reads fall back to the default.
         */
        override val pingURL = json.get("pingURL")?.asString ?: default.pingURL
    }

    override fun serialize(src: TestPoint, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("name", src.name)
            addProperty("server", src.server)
            addProperty("downloadUrl", src.downloadUrl)
            addProperty("uploadUrl", src.uploadUrl)
            addProperty("pingURL", src.pingURL)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): TestPoint =
        JsonTestPoint(json.asJsonObject)
}
