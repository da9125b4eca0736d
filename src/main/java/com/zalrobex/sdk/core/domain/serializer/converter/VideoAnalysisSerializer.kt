/*
 * Converts video playback session statistics to and from Gson JSON trees. serialize flattens a
 * VideoSessionStats into one object: it writes the nested media info through a shared Gson
 * instance and each date as its millis value. Two of those dates are stored under keys that differ
 * from the property names: dateStart as datePlay and dateStartSecondary as dateReady. deserialize
 * wraps the parsed object in JsonVideoAnalysis, which reads each field once at construction and
 * fills missing keys with defaults. Both methods must use the same key names, since each reads
 * only what the other writes.
 */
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

class VideoAnalysisSerializer: ItemSerializer<VideoSessionStats> {

    companion object {
        /**
         * Built on first use and then shared by serialize and every JsonVideoAnalysis, so the
         * SerializerFactory setup runs at most once.
         */
        private val gsonLazy = lazy {
            SerializerFactory.createGson(listOf(MediaInfo::class.java))
        }

        private val Gson: Gson get() = gsonLazy.value
    }

    /**
     * Read-only view over a parsed object. A key that is absent takes the value from
     * VideoSessionStats.EmptyVideoSessionStats, so partial JSON still yields a complete object.
     */
    private class JsonVideoAnalysis(json: JsonObject): VideoSessionStats {
        /**
         * Decoded with the same Gson instance that serialize uses to encode it, so both sides
         * agree on the nested object's shape.
         */
        override val videoInfo : MediaInfo =
            json.get("videoInfo")?.let {
                Gson.fromJson(it, MediaInfo::class.java)
            } ?: MediaInfo.EmptyMediaInfo

        /**
         * Stored under datePlay, not dateStart, and this key must match the one written in
         * serialize.
         */
        override val dateStart: WeplanDate =
            json.get("datePlay")?.let {
                WeplanDate(it.asLong)
            } ?: VideoSessionStats.EmptyVideoSessionStats.dateStart

        /**
         * dateStartSecondary travels under the key dateReady.
         */
        override val dateStartSecondary: WeplanDate =
            json.get("dateReady")?.let {
                WeplanDate(it.asLong)
            } ?: VideoSessionStats.EmptyVideoSessionStats.dateStartSecondary

        override val dateEnd: WeplanDate =
            json.get("dateEnd")?.let {
                WeplanDate(it.asLong)
            } ?: VideoSessionStats.EmptyVideoSessionStats.dateEnd


        /**
         * A present key whose value is not numeric makes asLong or asInt throw during
         * construction, so the whole deserialize call fails rather than falling back to the
         * default.
         */
        override val setupMillis: Long = json.get("setupMillis")?.asLong ?: VideoSessionStats.EmptyVideoSessionStats.setupMillis
        override val videoStartMillis: Long = json.get("videoStartMillis")?.asLong ?: VideoSessionStats.EmptyVideoSessionStats.videoStartMillis
        override val bufferingMillis: Long = json.get("bufferingMillis")?.asLong ?: VideoSessionStats.EmptyVideoSessionStats.bufferingMillis
        override val bufferingCounter: Int = json.get("bufferingCounter")?.asInt ?: VideoSessionStats.EmptyVideoSessionStats.bufferingCounter
        override val playingMillis: Long = json.get("playingMillis")?.asLong ?: VideoSessionStats.EmptyVideoSessionStats.playingMillis
        override val loadBytes: Long = json.get("loadBytes")?.asLong ?: VideoSessionStats.EmptyVideoSessionStats.loadBytes
        override val loadMillis: Long = json.get("loadMillis")?.asLong ?: VideoSessionStats.EmptyVideoSessionStats.loadMillis
        override val bufferEndMillis: Long = json.get("bufferEndMillis")?.asLong ?: VideoSessionStats.EmptyVideoSessionStats.bufferEndMillis
        override val droppedFrames: Int = json.get("droppedFrames")?.asInt ?: VideoSessionStats.EmptyVideoSessionStats.droppedFrames
        /**
         * Stored as the event type's int value; a missing key maps to PlayerEventType.Unknown, not
         * to the empty-stats default.
         */
        override val endReason: PlayerEventType = json.get("endReason")?.asInt?.let { PlayerEventType.fromValue(it) } ?: PlayerEventType.Unknown
        /**
         * Kept nullable so that a missing estimatedBitrate can be told apart from a stored zero.
         */
        private val bandwidth: Float? = json.get("estimatedBitrate")?.asFloat
        /**
         * This is a getter, not a stored value, so when the key was absent the fallback is
         * recomputed from this object on every access; after serialize writes it as
         * estimatedBitrate, the next read gets a fixed number.
         */
        override val bitRateEstimated: Float get() = bandwidth ?: VideoSessionStats.Defaults.getBitRateEstimated(this)

        /**
         * Uses the shared default encoding from VideoSessionStats.Defaults, not this serializer.
         */
        override fun toJsonString() = VideoSessionStats.Defaults.toJsonString(this)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VideoSessionStats? {
        // A null element gives null, and any non-object element fails the cast with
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
        // A null source yields null rather than an empty object.
        return src?.run {
            JsonObject().apply {
                val videoInfoGson = Gson.toJsonTree(videoInfo, MediaInfo::class.java)
                add("videoInfo", videoInfoGson)

                addProperty("datePlay", dateStart.millis)
                addProperty("dateReady", dateStartSecondary.millis)
                addProperty("dateEnd", dateEnd.millis)
                addProperty("setupMillis", setupMillis)
                addProperty("videoStartMillis", videoStartMillis)
                addProperty("bufferingMillis", bufferingMillis)
                addProperty("bufferingCounter", bufferingCounter)
                addProperty("playingMillis", playingMillis)
                addProperty("loadBytes", loadBytes)
                addProperty("loadMillis", loadMillis)
                addProperty("bufferEndMillis", bufferEndMillis)
                addProperty("droppedFrames", droppedFrames)
                addProperty("endReason", endReason.value)
                // Reads the getter, so an object built without a stored bitrate writes its
                // computed estimate.
                addProperty("estimatedBitrate", bitRateEstimated)
            }
        }
    }
}
