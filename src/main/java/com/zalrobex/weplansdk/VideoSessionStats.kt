/*
 * Describes one video playback session's timing, buffering, dropped-frame and load measurements,
 * with JSON conversion through a lazily created shared serializer. EmptyVideoSessionStats fills
 * every field with zero, epoch-zero dates or empty values and derives its bit rate through
 * Defaults, which gives 0 because it loads no bytes.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

interface VideoSessionStats {
    val dateStart: WeplanDate
    val dateEnd: WeplanDate
    val videoStartMillis: Long
    val setupMillis: Long
    val playingMillis: Long
    val endReason: PlayerEventType
    val bufferEndMillis: Long
    val bufferingMillis: Long
    val bufferingCounter: Int
    val droppedFrames: Int
    val bitRateEstimated: Float
    val loadBytes: Long
    val loadMillis: Long
    val videoInfo: MediaInfo
    val dateStartSecondary: WeplanDate

    fun toJsonString(): String

    companion object {

        private val serializerLazy: Lazy<JsonConverter<VideoSessionStats>> = lazy {
            SerializerFactory.createSerializer(VideoSessionStats::class.java)
        }

        private val serializer: JsonConverter<VideoSessionStats>
            get() = serializerLazy.value

        /**
         * A null json returns null without creating the serializer.
         */
        fun fromJsonString(json: String?): VideoSessionStats? {
            return json?.run {
                serializer.fromJson(json)
            }
        }
    }

    object EmptyVideoSessionStats: VideoSessionStats {
        override val dateStart: WeplanDate = WeplanDate(0)
        override val dateEnd: WeplanDate = WeplanDate(0)
        override val videoStartMillis: Long = 0L
        override val setupMillis: Long = 0L
        override val playingMillis: Long = 0L
        override val endReason: PlayerEventType = PlayerEventType.Unknown
        override val bufferEndMillis: Long = 0L
        override val bufferingMillis: Long = 0L
        override val bufferingCounter: Int = 0
        override val droppedFrames: Int = 0
        override val bitRateEstimated: Float get() = Defaults.getBitRateEstimated(this)
        override val loadBytes: Long = 0L
        override val loadMillis: Long = 0L
        override val videoInfo: MediaInfo = MediaInfo.EmptyMediaInfo
        override val dateStartSecondary: WeplanDate = WeplanDate(0L)

        override fun toJsonString(): String {
            return Defaults.toJsonString(this)
        }

    }

    object Defaults {
        /**
         * Gives bits per second: bytes are multiplied by 8, divided by the load time and scaled by
         * 1000. For example, 250000 bytes in 2000 ms gives 2000000 / 2000 * 1000 = 1000000. A zero
         * or negative loadMillis is treated as 1, so the division never uses 0.
         */
        fun getBitRateEstimated(stats: VideoSessionStats): Float {
            return stats.loadBytes.toFloat() * Byte.SIZE_BITS / max(1L, stats.loadMillis) * 1000f
        }

        fun toJsonString(stats: VideoSessionStats): String {
            return VideoSessionStats.serializer.toJson(stats)
        }
    }

}
