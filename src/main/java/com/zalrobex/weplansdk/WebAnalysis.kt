/*
 * Extends the web analysis config with an optional bitmap and with JSON conversion through a
 * single serializer created lazily on first use. fromJson returns null for null input and
 * otherwise delegates to that serializer.
 */
package com.zalrobex.weplansdk

import android.graphics.Bitmap

interface WebAnalysis : WebAnalysisConfig {
    /**
     * Bitmap snapshot, if any.
     */
    val snapshot: Bitmap?

    /**
     * Transforms current model to its json String.
     */
    override fun toJsonString(): String = serializer.toJson(this)

    companion object {
        private val serializer: JsonConverter<WebAnalysis> by lazy {
            SerializerFactory.createSerializer(WebAnalysis::class.java)
        }

        fun fromJson(json: String?): WebAnalysis? {
            json ?: return null

            return serializer.fromJson(json)
        }
    }
}
