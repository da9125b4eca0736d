/*
 * Converts a web analysis result to a JSON object and back. serialize writes nested objects for
 * the timings ("layout") and the error, an array of 21 date objects ("details"), then size, wait
 * settings and url. deserialize wraps the object in JsonWebAnalysisConfig, which parses every
 * field once through the small Json* readers. When absent, the layout, details and error blocks
 * stay null, width and height read as 0, settings as DefaultWaitTimeConfig and url as "". Each key
 * must be spelled the same in serialize, in the toJson helpers and in the readers.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DateInfo
import com.zalrobex.weplansdk.DeviceInfo
import com.zalrobex.weplansdk.NetworkErrorCode
import com.zalrobex.weplansdk.WaitTimeConfig
import com.zalrobex.weplansdk.WebAnalysisConfig
import com.zalrobex.weplansdk.WebTimings

/** Gson converter for a web analysis result: page timings, dates, error, size, wait times and url. */
internal class WebAnalysisSettingsSerializer : ItemSerializer<WebAnalysisConfig> {

    /**
     * Each absent key reads as 0L. Only a missing key falls back: a present key whose value is not
     * numeric fails in asLong.
     */
    private class JsonWebTimings(json: JsonObject) : WebTimings {
        override val redirect = json.get("redirect")?.asLong ?: 0L
        override val appCache = json.get("appCache")?.asLong ?: 0L
        override val dns = json.get("dns")?.asLong ?: 0L
        override val tcp = json.get("tcp")?.asLong ?: 0L
        override val request = json.get("request")?.asLong ?: 0L
        override val response = json.get("response")?.asLong ?: 0L
        override val processing = json.get("processing")?.asLong ?: 0L
        override val load = json.get("load")?.asLong ?: 0L
        override val domContentLoaded = json.get("domContentLoaded")?.asLong ?: 0L
        override val unload = json.get("unload")?.asLong ?: 0L
    }

    private class JsonDateInfo(private val dates: JsonArray) : DateInfo {
        /**
         * Positions past the array's end read as WeplanDate(0L). For example, a 3-element array
         * fills firstDate to thirdDate and leaves fourthDate through twentyFirstDate at 0. Every
         * element that is present needs a "timestamp", while "timezone" may be missing.
         */
        private fun date(i: Int) = if (i < dates.size()) dates[i].asJsonObject.let {
            WeplanDate(it.get("timestamp").asLong, it.get("timezone")?.asString)
        } else WeplanDate(0L)

        /**
         * Indices 0 to 20 follow the order DateInfo.toJson writes, and elements past index 20 are
         * ignored.
         */
        override val firstDate = date(0)
        override val secondDate = date(1)
        override val thirdDate = date(2)
        override val fourthDate = date(3)
        override val fifthDate = date(4)
        override val sixthDate = date(5)
        override val seventhDate = date(6)
        override val eighthDate = date(7)
        override val ninthDate = date(8)
        override val tenthDate = date(9)
        override val eleventhDate = date(10)
        override val twelfthDate = date(11)
        override val thirteenthDate = date(12)
        override val fourteenthDate = date(13)
        override val fifteenthDate = date(14)
        override val sixteenthDate = date(15)
        override val seventeenthDate = date(16)
        override val eighteenthDate = date(17)
        override val nineteenthDate = date(18)
        override val twentiethDate = date(19)
        override val twentyFirstDate = date(20)
    }

    private class JsonDeviceInfo(json: JsonObject) : DeviceInfo {
        override val identifier = json.get("identifier")?.asString
        /**
         * A missing status reads as NetworkErrorCode.UNKNOWN. A present one goes through fromCode,
         * the inverse of the status.code written on serialize.
         */
        override val status = json.get("status")?.asInt?.let { NetworkErrorCode.fromCode(it) } ?: NetworkErrorCode.UNKNOWN
    }

    private class JsonWaitTimeConfig(json: JsonObject) : WaitTimeConfig {
        /**
         * Each wait time falls back on its own, so a settings object holding only
         * maxWaitTimeMillis keeps the default loadWaitTimeMillis.
         */
        override val loadWaitTimeMillis = json.get("loadWaitTimeMillis")?.asLong ?: WaitTimeConfig.DefaultWaitTimeConfig.loadWaitTimeMillis
        override val maxWaitTimeMillis = json.get("maxWaitTimeMillis")?.asLong ?: WaitTimeConfig.DefaultWaitTimeConfig.maxWaitTimeMillis
    }

    /**
     * All fields are parsed eagerly in the constructor, so a malformed nested block makes
     * deserialize fail at once. The getters only return the stored values.
     */
    private class JsonWebAnalysisConfig(json: JsonObject) : WebAnalysisConfig {
        private val layout = json.get("layout")?.let { JsonWebTimings(it.asJsonObject) }
        private val details = json.get("details")?.let { JsonDateInfo(it.asJsonArray) }
        private val error = json.get("error")?.let { JsonDeviceInfo(it.asJsonObject) }
        private val width = json.get("width")?.asInt ?: 0
        private val height = json.get("height")?.asInt ?: 0
        /**
         * With no "settings" key the shared default config object itself is returned, not a copy
         * built from JSON.
         */
        private val settings = json.get("settings")?.let { JsonWaitTimeConfig(it.asJsonObject) } ?: WaitTimeConfig.DefaultWaitTimeConfig
        private val url = json.get("url")?.asString ?: ""

        override fun getLayout(): WebTimings? = layout
        override fun getDetails(): DateInfo? = details
        override fun getError(): DeviceInfo? = error
        override fun getWidth() = width
        override fun getHeight() = height
        override fun getSettings() = settings
        override fun getUrl() = url
    }

    /**
     * Null blocks are left out, so they read back as null. Settings and url are always written,
     * since their getters return non-null values.
     */
    override fun serialize(src: WebAnalysisConfig, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            src.getLayout()?.let { add("layout", it.toJson()) }
            src.getDetails()?.let { add("details", it.toJson()) }
            src.getError()?.let { error ->
                add("error", JsonObject().apply {
                    error.identifier?.let { addProperty("identifier", it) }
                    // The status is stored as its numeric code.
                    addProperty("status", error.status.code)
                })
            }
            addProperty("width", src.getWidth())
            addProperty("height", src.getHeight())
            add("settings", JsonObject().apply {
                addProperty("loadWaitTimeMillis", src.getSettings().loadWaitTimeMillis)
                addProperty("maxWaitTimeMillis", src.getSettings().maxWaitTimeMillis)
            })
            addProperty("url", src.getUrl())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): WebAnalysisConfig =
        JsonWebAnalysisConfig(json.asJsonObject)

    /**
     * These key names must match the ones JsonWebTimings reads.
     */
    private fun WebTimings.toJson() = JsonObject().apply {
        addProperty("redirect", redirect)
        addProperty("appCache", appCache)
        addProperty("dns", dns)
        addProperty("tcp", tcp)
        addProperty("request", request)
        addProperty("response", response)
        addProperty("processing", processing)
        addProperty("load", load)
        addProperty("domContentLoaded", domContentLoaded)
        addProperty("unload", unload)
    }

    /**
     * Always writes all 21 dates in a fixed order, so array position is the date's identity.
     * JsonDateInfo.date(i) depends on this order.
     */
    private fun DateInfo.toJson() = JsonArray().apply {
        listOf(firstDate, secondDate, thirdDate, fourthDate, fifthDate, sixthDate, seventhDate, eighthDate, ninthDate, tenthDate, eleventhDate, twelfthDate, thirteenthDate, fourteenthDate, fifteenthDate, sixteenthDate, seventeenthDate, eighteenthDate, nineteenthDate, twentiethDate, twentyFirstDate).forEach {
            add(JsonObject().apply {
                addProperty("timestamp", it.millis)
                addProperty("timezone", it.timezone)
            })
        }
    }
}
