/*
 * Defines whether byte histograms are saved and how a config converts to and from JSON. Both
 * directions go through one serializer that the companion creates lazily on first use. fromJson
 * returns null for a null input without creating the serializer, and the no-op config turns saving
 * off.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.HistogramConfig.HistogramConfigHelper.toJsonString4

interface HistogramConfig {

    fun saveBytesHistogram(): Boolean

    fun toJsonString(): String

    object NoHistogramConfig: HistogramConfig {
        override fun saveBytesHistogram(): Boolean = false

        override fun toJsonString(): String {
            return this.toJsonString4()
        }
    }

    companion object JsonParser {
        private val serializer: JsonConverter<HistogramConfig> by lazy {
            SerializerFactory.createSerializer(HistogramConfig::class.java)
        }

        fun fromJson(json: String?): HistogramConfig? {
            return json?.run(serializer::fromJson)
        }
    }

    object HistogramConfigHelper {
        
        fun HistogramConfig.toJsonString4(): String {
            return JsonParser.serializer.toJson(this)
        }

    }


}
