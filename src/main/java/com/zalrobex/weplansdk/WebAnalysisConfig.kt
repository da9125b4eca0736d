/*
 * Describes a web analysis setup (layout, details, error, size, settings and URL) and converts it
 * to and from JSON. One serializer is shared by every instance and the companion. parse returns
 * null for null input. EmptyWebAnalysisConfig is a fallback with null parts, zero size and default
 * wait settings.
 */
package com.zalrobex.weplansdk

interface WebAnalysisConfig {
    fun getLayout(): WebTimings?
    fun getDetails(): DateInfo?
    fun getError(): DeviceInfo?
    fun getWidth(): Int
    fun getHeight(): Int
    fun getSettings(): WaitTimeConfig
    fun getUrl(): String

    fun toJsonString():String {
        return serializer.toJson(this)
    }

    companion object {
        /**
         * Created on first use, then reused by both toJsonString and parse.
         */
        private val serializer: JsonConverter<WebAnalysisConfig> by lazy { SerializerFactory.createSerializer(WebAnalysisConfig::class.java) }

        fun parse(json: String?): WebAnalysisConfig? = json?.run { serializer.fromJson(json) }
    }

    object EmptyWebAnalysisConfig: WebAnalysisConfig {
        override fun getLayout(): WebTimings? = null

        override fun getDetails(): DateInfo? = null

        override fun getError(): DeviceInfo? = null

        override fun getWidth(): Int = 0

        override fun getHeight(): Int = 0

        override fun getSettings(): WaitTimeConfig = WaitTimeConfig.DefaultWaitTimeConfig

        /**
         * Picks a random URL from the default list on each call, so two calls may differ; an empty
         * list gives an empty string.
         */
        override fun getUrl(): String {
            return WebAnalysisConfig2.DefaultWebAnalysisConfig.getUrlList().randomOrNull() ?: ""
        }

    }
}
