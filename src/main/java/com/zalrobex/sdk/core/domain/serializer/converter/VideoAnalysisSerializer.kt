package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.MediaInfo
import com.zalrobex.weplansdk.PlayerEventType
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.VideoSessionStats
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for VideoSessionStats. The keys written by serialize are the keys that
 * JsonVideoAnalysis reads back, so a key must be renamed on both sides together.
 */
class VideoAnalysisSerializer: ItemSerializer<VideoSessionStats> {

    companion object {
        /**
         * Built once on first use and shared by every instance. MediaInfo is registered with it so
         * the nested videoInfo object goes through its own converter when read and written.
         */
        private val gsonLazy = lazy {
            SerializerFactory.createGson(listOf(MediaInfo::class.java))
        }

        private val Gson: Gson get() = gsonLazy.value
    }

    /**
     * Read-only view over a parsed object. A key that is absent takes the value from
     * VideoSessionStats.EMPTY, so partial JSON still yields a complete object.
     */
    private class JsonVideoAnalysis(json: JsonObject): VideoSessionStats {
        private val videoInfo : MediaInfo =
            json.get("videoInfo")?.let {
                Gson.fromJson(it, MediaInfo::class.java)
            } ?: MediaInfo.EMPTY

        private val datePlay: WeplanDate =
            json.get("datePlay")?.let {
                WeplanDate(it.asLong)
            } ?: VideoSessionStats.EMPTY.getDateStart()

        private val dateReady: WeplanDate =
            json.get("dateReady")?.let {
                WeplanDate(it.asLong)
            } ?: VideoSessionStats.EMPTY.getDateStartSecondary()

        private val dateEnd: WeplanDate =
            json.get("dateEnd")?.let {
                WeplanDate(it.asLong)
            } ?: VideoSessionStats.EMPTY.getDateEnd()


        private val setupMillis: Long = json.get("setupMillis")?.asLong ?: VideoSessionStats.EMPTY.getSetupMillis()
        private val videoStartMillis: Long = json.get("videoStartMillis")?.asLong ?: VideoSessionStats.EMPTY.getVideoStartMillis()
        private val bufferingMillis: Long = json.get("bufferingMillis")?.asLong ?: VideoSessionStats.EMPTY.getBufferingMillis()
        private val bufferingCounter: Int = json.get("bufferingCounter")?.asInt ?: VideoSessionStats.EMPTY.getBufferingCounter()
        private val playingMillis: Long = json.get("playingMillis")?.asLong ?: VideoSessionStats.EMPTY.getPlayingMillis()
        private val loadBytes: Long = json.get("loadBytes")?.asLong ?: VideoSessionStats.EMPTY.getLoadBytes()
        private val loadMillis: Long = json.get("loadMillis")?.asLong ?: VideoSessionStats.EMPTY.getLoadMillis()
        private val bufferEndMillis: Long = json.get("bufferEndMillis")?.asLong ?: VideoSessionStats.EMPTY.getBufferEndMillis()
        private val droppedFrames: Int = json.get("droppedFrames")?.asInt ?: VideoSessionStats.EMPTY.getDroppedFrames()
        /**
         * An absent endReason becomes PlayerEventType.Unknown rather than the EMPTY value. The
         * stored int is mapped back through fromValue.
         */
        private val endReason: PlayerEventType = json.get("endReason")?.asInt?.let { PlayerEventType.fromValue(it) } ?: PlayerEventType.Unknown
        /**
         * Left null when absent so that getBitRateEstimated falls back to the interface default.
         */
        private val bandwidth: Float? = json.get("estimatedBitrate")?.asFloat

        override fun getVideoInfo(): MediaInfo {
            return videoInfo
        }

        override fun getDateStart(): WeplanDate {
            return datePlay
        }

        override fun getDateStartSecondary(): WeplanDate {
            return dateReady
        }

        override fun getDateEnd(): WeplanDate {
            return dateEnd
        }

        override fun getSetupMillis(): Long {
            return setupMillis
        }

        override fun getVideoStartMillis(): Long {
            return videoStartMillis
        }

        override fun getBufferingMillis(): Long {
            return bufferingMillis
        }

        override fun getBufferingCounter(): Int {
            return bufferingCounter
        }

        override fun getPlayingMillis(): Long {
            return playingMillis
        }

        override fun getLoadBytes(): Long {
            return loadBytes
        }

        override fun getLoadMillis(): Long {
            return loadMillis
        }

        override fun getBufferEndMillis(): Long {
            return bufferEndMillis
        }

        override fun getDroppedFrames(): Int {
            return droppedFrames
        }

        override fun getEndReason(): PlayerEventType {
            return endReason
        }

        override fun getBitRateEstimated(): Float {
            return bandwidth ?: super.getBitRateEstimated()
        }


        override fun toJsonString(): String {
            return super.toJsonString()
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VideoSessionStats? {
        // A null element yields null. Any element that is not a JsonObject fails the cast with
        // ClassCastException.
        return (json as JsonObject?)?.run {
            JsonVideoAnalysis(this)
        }
    }

    override fun serialize(
        src: VideoSessionStats?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                // Uses the shared Gson so videoInfo is written in the same form that is read back
                // at the videoInfo key.
                val videoInfoGson = Gson.toJsonTree(getVideoInfo(), MediaInfo::class.java)
                add("videoInfo", videoInfoGson)

                // Dates are stored as their millis Long and rebuilt with WeplanDate(Long).
                addProperty("datePlay", getDateStart().millis)
                addProperty("dateReady", getDateStartSecondary().millis)
                addProperty("dateEnd", getDateEnd().millis)
                addProperty("setupMillis", getSetupMillis())
                addProperty("videoStartMillis", getVideoStartMillis())
                addProperty("bufferingMillis", getBufferingMillis())
                addProperty("bufferingCounter", getBufferingCounter())
                addProperty("playingMillis", getPlayingMillis())
                addProperty("loadBytes", getLoadBytes())
                addProperty("loadMillis", getLoadMillis())
                addProperty("bufferEndMillis", getBufferEndMillis())
                addProperty("droppedFrames", getDroppedFrames())
                // Stored as the numeric value and restored with PlayerEventType.fromValue.
                addProperty("endReason", getEndReason().value)
                // Always written. A session read without estimatedBitrate is therefore written
                // back with the default getter's result in its place.
                addProperty("estimatedBitrate", getBitRateEstimated())
            }
        }
    }
}
