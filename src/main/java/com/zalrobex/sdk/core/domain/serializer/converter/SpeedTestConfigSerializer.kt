/*
 * Converts speed test settings to a nested JSON object and reads it back. The object has
 * downloadSettings, uploadSettings and pingSettings sections, each with its own connectionSettings
 * object, plus three test flags. Deserialization goes top down: JsonSpeedTestSettings hands each
 * sub-object to its reader, and each reader takes any missing field from the matching part of
 * EmptySpeedTestSettings. The file-private getObject turns a missing sub-object into an empty one,
 * so an absent section still builds a reader, which then takes all its defaults. Serialization
 * goes through the private toJson helpers, which must write the same keys that the readers look
 * up.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.ConnectionPingConfig
import com.zalrobex.weplansdk.ConnectionSettings
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestSettings
import com.zalrobex.weplansdk.SpeedTestSettings.EmptySpeedTestSettings
import com.zalrobex.weplansdk.SpeedTestSettings2
import com.zalrobex.weplansdk.SpeedTestSettings3

/** Gson converter for the speed test settings; absent parts read as in EmptySpeedTestSettings. */
internal class SpeedTestConfigSerializer : ItemSerializer<SpeedTestSettings> {

    /**
     * Takes its defaults from the ConnectionSettings of the enclosing section, so download, upload
     * and ping can each fall back to different timeouts and buffer sizes.
     */
    private class JsonConnectionSettings(json: JsonObject, default: ConnectionSettings) : ConnectionSettings {
        override val connectTimeout = json.get("connectTimeout")?.asInt ?: default.connectTimeout
        override val soTimeout = json.get("soTimeout")?.asInt ?: default.soTimeout
        override val sendBuffer = json.get("sendBuffer")?.asInt ?: default.sendBuffer
        override val recvBuffer = json.get("recvBuffer")?.asInt ?: default.recvBuffer
    }

    /**
     * Declared open so the download and upload readers can share one field reader. Each subclass
     * passes its own default section and implements its own result type.
     */
    private open class JsonStreamConfig(json: JsonObject, default: SpeedTestConfig) : SpeedTestConfig {
        override val connectionSettings: ConnectionSettings =
            JsonConnectionSettings(json.getObject("connectionSettings"), default.connectionSettings)
        override val ckSize = json.get("ckSize")?.asInt ?: default.ckSize
        override val maxTimeSeconds = json.get("maxTimeSeconds")?.asInt ?: default.maxTimeSeconds
        override val timeAuto = json.get("timeAuto")?.asBoolean ?: default.timeAuto
        override val streamDelay = json.get("streamDelay")?.asLong ?: default.streamDelay
        override val parallelStreams = json.get("parallelStreams")?.asInt ?: default.parallelStreams
        override val graceTime = json.get("graceTime")?.asDouble ?: default.graceTime
        override val samplingMillis = json.get("samplingMillis")?.asLong ?: default.samplingMillis
    }

    private class JsonDownloadSettings(json: JsonObject) :
        JsonStreamConfig(json, EmptySpeedTestSettings.downloadSettings), SpeedTestSettings2

    private class JsonUploadSettings(json: JsonObject) :
        JsonStreamConfig(json, EmptySpeedTestSettings.uploadSettings), SpeedTestSettings3

    /**
     * isValid is derived from the read fields on each call and is never written to JSON.
     */
    private class JsonPingConfig(json: JsonObject, default: ConnectionPingConfig) : ConnectionPingConfig {
        override val connectionSettings: ConnectionSettings =
            JsonConnectionSettings(json.getObject("connectionSettings"), default.connectionSettings)
        override val countPing = json.get("countPing")?.asInt ?: default.countPing
        override fun isValid() = ConnectionPingConfig.PingConfigHelper.isValidConfig(this)
    }

    /**
     * Example: {"downloadSettings":{"ckSize":5}} gives a download ckSize of 5, with every other
     * download field taken from EmptySpeedTestSettings.downloadSettings. The upload and ping
     * sections are fully default, and the three flags come from EmptySpeedTestSettings.
     */
    private class JsonSpeedTestSettings(json: JsonObject) : SpeedTestSettings {
        override val downloadSettings: SpeedTestSettings2 = JsonDownloadSettings(json.getObject("downloadSettings"))
        override val uploadSettings: SpeedTestSettings3 = JsonUploadSettings(json.getObject("uploadSettings"))
        override val pingSettings: ConnectionPingConfig =
            JsonPingConfig(json.getObject("pingSettings"), EmptySpeedTestSettings.pingSettings)
        private val doDownload = json.get("doDownloadTest")?.asBoolean ?: EmptySpeedTestSettings.doDownloadTest()
        private val doUpload = json.get("doUploadTest")?.asBoolean ?: EmptySpeedTestSettings.doUploadTest()
        private val doPing = json.get("doPingTest")?.asBoolean ?: EmptySpeedTestSettings.doPingTest()

        override fun doDownloadTest() = doDownload
        override fun doUploadTest() = doUpload
        override fun doPingTest() = doPing
        /**
         * A getter, so the flow is recomputed from the current flags and sections on each access.
         */
        override val testFlow: String get() = SpeedTestSettings.Defaults.getTestFlow(this)
        override fun toJsonString() = SpeedTestSettings.Defaults.toJsonString(this)
    }

    override fun serialize(src: SpeedTestSettings, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            add("downloadSettings", src.downloadSettings.toJson())
            add("uploadSettings", src.uploadSettings.toJson())
            // The ping section holds only connection settings and countPing, so its object is
            // built inline instead of through the SpeedTestConfig helper.
            add("pingSettings", JsonObject().apply {
                add("connectionSettings", src.pingSettings.connectionSettings.toJson())
                addProperty("countPing", src.pingSettings.countPing)
            })
            addProperty("doDownloadTest", src.doDownloadTest())
            addProperty("doUploadTest", src.doUploadTest())
            addProperty("doPingTest", src.doPingTest())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): SpeedTestSettings =
        JsonSpeedTestSettings(json.asJsonObject)

    private fun ConnectionSettings.toJson() = JsonObject().apply {
        addProperty("connectTimeout", connectTimeout)
        addProperty("soTimeout", soTimeout)
        addProperty("sendBuffer", sendBuffer)
        addProperty("recvBuffer", recvBuffer)
    }

    private fun SpeedTestConfig.toJson() = JsonObject().apply {
        add("connectionSettings", connectionSettings.toJson())
        addProperty("ckSize", ckSize)
        addProperty("maxTimeSeconds", maxTimeSeconds)
        addProperty("timeAuto", timeAuto)
        addProperty("streamDelay", streamDelay)
        addProperty("parallelStreams", parallelStreams)
        addProperty("graceTime", graceTime)
        addProperty("samplingMillis", samplingMillis)
    }
}

/**
 * A missing key gives an empty object. A key that holds JSON null or a non-object value makes
 * asJsonObject throw IllegalStateException.
 */
private fun JsonObject.getObject(key: String): JsonObject = get(key)?.asJsonObject ?: JsonObject()
