/*
 * Converts the video test settings to JSON and back. They cover one URI list for each of 2G, 3G,
 * 4G, 5G and Wifi, an operator list, a delay in minutes, two flags and a list of battery states
 * stored by value. The reader takes each missing key from DefaultVideoTestConfig, using the
 * file-private getStrings for string arrays. Serialize writes the lists through the private
 * List<String>.toJson.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.weplansdk.BatteryStatus2
import com.zalrobex.weplansdk.VideoTestConfig
import com.zalrobex.weplansdk.VideoTestConfig.DefaultVideoTestConfig

/** Gson converter for the video test settings; absent values read as in DefaultVideoTestConfig. */
internal class VideoSettingsSerializer : ItemSerializer<VideoTestConfig> {

    private class JsonVideoTestConfig(json: JsonObject) : VideoTestConfig {
        /**
         * The two flags are held privately because the interface exposes them as methods. A key
         * that holds JSON null makes asBoolean throw.
         */
        private val autoTest = json.get("autoTestPeriodically")?.asBoolean ?: DefaultVideoTestConfig.autoTestPeriodically()
        /**
         * Only a missing key takes the default list. An empty JSON array gives an empty list.
         */
        override val mediaUriList2G = json.getStrings("mediaUriList2G") ?: DefaultVideoTestConfig.mediaUriList2G
        override val mediaUriList3G = json.getStrings("mediaUriList3G") ?: DefaultVideoTestConfig.mediaUriList3G
        override val mediaUriList4G = json.getStrings("mediaUriList4G") ?: DefaultVideoTestConfig.mediaUriList4G
        override val mediaUriList5G = json.getStrings("mediaUriList5G") ?: DefaultVideoTestConfig.mediaUriList5G
        override val mediaUriListWifi = json.getStrings("mediaUriListWifi") ?: DefaultVideoTestConfig.mediaUriListWifi
        override val delayTimeMinutes = json.get("delayTimeMinutes")?.asInt ?: DefaultVideoTestConfig.delayTimeMinutes
        override val networkOperatorList = json.getStrings("networkOperatorList") ?: DefaultVideoTestConfig.networkOperatorList
        private val finishOnBufferLoad = json.get("finishOnBufferLoad")?.asBoolean ?: DefaultVideoTestConfig.finishOnBufferLoad()
        /**
         * Each element goes through BatteryStatus2.fromValue, so for [1, 2] the list holds
         * fromValue(1) and then fromValue(2).
         */
        override val batteryStatusList = json.get("batteryStatusList")?.asJsonArray
            ?.map { BatteryStatus2.fromValue(it.asInt) } ?: DefaultVideoTestConfig.batteryStatusList

        override fun autoTestPeriodically() = autoTest
        override fun finishOnBufferLoad() = finishOnBufferLoad
    }

    override fun serialize(src: VideoTestConfig, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            addProperty("autoTestPeriodically", src.autoTestPeriodically())
            add("mediaUriList2G", src.mediaUriList2G.toJson())
            add("mediaUriList3G", src.mediaUriList3G.toJson())
            add("mediaUriList4G", src.mediaUriList4G.toJson())
            add("mediaUriList5G", src.mediaUriList5G.toJson())
            add("mediaUriListWifi", src.mediaUriListWifi.toJson())
            addProperty("delayTimeMinutes", src.delayTimeMinutes)
            add("networkOperatorList", src.networkOperatorList.toJson())
            addProperty("finishOnBufferLoad", src.finishOnBufferLoad())
            // Writes each status's value so that fromValue can read it back.
            add("batteryStatusList", JsonArray().apply { src.batteryStatusList.forEach { add(it.value) } })
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): VideoTestConfig =
        JsonVideoTestConfig(json.asJsonObject)

    private fun List<String>.toJson() = JsonArray().apply { forEach { add(it) } }
}

/**
 * Returns null only for a missing key, so callers can fall back with ?:. A non-array value, JSON
 * null as the value or a JSON null element makes the accessor throw.
 */
private fun JsonObject.getStrings(key: String): List<String>? = get(key)?.asJsonArray?.map { it.asString }
