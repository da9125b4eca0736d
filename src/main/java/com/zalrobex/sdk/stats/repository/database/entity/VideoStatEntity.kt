/*
 * Stores one video playback record as a mutable entity that also satisfies VideoStat, so the
 * stored copy can be read through the same interface as the live statistic. bind passes the source
 * date to the base class, rebuilds the media info into the nested VideoInfoStatData, and copies
 * the timing, byte, frame and context values. Every override then returns its matching local
 * field. The Field keys list the media uri, width and height flat beside the other values, even
 * though in memory those three live in the nested object.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.video.VideoInfoStat
import com.zalrobex.sdk.stats.domain.video.VideoStat

class VideoStatEntity: BaseEntity<VideoStat>(), VideoStat {

    object Field {
        const val MEDIA_URI = "media_uri"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val START_MILLIS = "start_millis"
        const val BUFFERING_MILLIS = "buffering_millis"
        const val BUFFERING_COUNTER = "buffering_counter"
        const val PLAYING_MILLIS = "playing_millis"
        const val LOAD_BYTES = "load_bytes"
        const val LOAD_MILLIS = "load_millis"
        const val BUFFER_END_MILLIS = "buffer_end_millis"
        const val DROPPED_FRAMES = "dropped_frames"
        const val END_REASON = "end_reason"
        const val COVERAGE = "coverage"
        const val CONNECTION = "connection"
        const val MOBILITY_STATUS = "mobility"
        const val CALL_STATUS = "call_status"
        const val SCREEN_STATUS = "screen"
    }

    /**
     * Starts as an empty uri with zero width and height, which is what videoInfo reports before
     * bind.
     */
    var localVideoInfo: VideoInfoStatData = VideoInfoStatData()
    var localStartMillis: Long = 0
    var localBufferingMillis: Long = 0
    var localBufferingCounter: Int = 0
    var localPlayingMillis: Long = 0
    var localLoadBytes: Long = 0
    var localLoadMillis: Long = 0
    var localBufferEndMillis: Long = 0
    var localDroppedFrames: Int = 0
    /**
     * Before bind the end reason reads as this literal text, while the numeric counters read as
     * zero.
     */
    var localEndReason: String = "Unknown"
    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localMobility: MobilityStat = MobilityStat.UNKNOWN
    var localCallStatus: CallStatusStat =  CallStatusStat.Unknown
    var localScreenStatus: ScreenStat = ScreenStat.Unknown

    override val videoInfo: VideoInfoStat
        get() = localVideoInfo
    override val startMillis: Long
        get() = localStartMillis
    override val bufferingMillis: Long
        get() = localBufferingMillis
    override val bufferingCounter: Int
        get() = localBufferingCounter
    override val playingMillis: Long
        get() = localPlayingMillis
    override val loadBytes: Long
        get() = localLoadBytes
    override val loadMillis: Long
        get() = localLoadMillis
    override val bufferEndMillis: Long
        get() = localBufferEndMillis
    override val droppedFrames: Int
        get() = localDroppedFrames
    override val endReason: String
        get() = localEndReason
    override val coverage: CoverageStat
        get() = localCoverage
    override val connection: ConnectionStat
        get() = localConnection
    override val mobility: MobilityStat
        get() = localMobility
    override val callStatus: CallStatusStat
        get() = localCallStatus
    override val screenStatus: ScreenStat
        get() = localScreenStatus

    /**
     * Replaces all stored values in one pass and sets no field conditionally, so a second call
     * fully overwrites the first.
     */
    override fun bind(data: VideoStat) {
        super.init(data.getDate())
        val mediaInfoData = data.videoInfo
        // Builds a new VideoInfoStatData from the three values instead of keeping the source's
        // VideoInfoStat object, so the entity's videoInfo is always its own mutable data class
        // rather than whatever type the source used.
        localVideoInfo = VideoInfoStatData(mediaInfoData.mediaUri, mediaInfoData.width, mediaInfoData.height)
        localStartMillis = data.startMillis
        localBufferingMillis = data.bufferingMillis
        localBufferingCounter = data.bufferingCounter
        localPlayingMillis = data.playingMillis
        localLoadBytes = data.loadBytes
        localLoadMillis = data.loadMillis
        localBufferEndMillis = data.bufferEndMillis
        localDroppedFrames = data.droppedFrames
        localEndReason = data.endReason
        localCoverage = data.coverage
        localConnection = data.connection
        localMobility = data.mobility
        localCallStatus = data.callStatus
        localScreenStatus = data.screenStatus
    }

    /**
     * Because this is a data class, two instances with the same uri, width and height compare
     * equal and hash alike; its var fields can also be changed after construction.
     */
    data class VideoInfoStatData(
        var localMediaUri: String = "",
        var localWidth: Int = 0,
        var localHeight: Int = 0
    ): VideoInfoStat {
        override val mediaUri: String
            get() = localMediaUri
        override val width: Int
            get() = localWidth
        override val height: Int
            get() = localHeight
    }


}
