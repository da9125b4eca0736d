/*
 * Adapts a VideoAnalysisSource into a VideoStat through a wrapper. Playback timings, buffering,
 * dropped frames and load figures come from the video analysis. Call status, connection, coverage,
 * mobility and screen state come from the source itself and pass through their conversion helpers.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.video.VideoInfoStat
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.utils.date.WeplanDate

class VideoStatConverter : ModelStatConverter<VideoAnalysisSource, VideoStat> {

    override fun parse(from: VideoAnalysisSource): VideoStat {
        return VideoStatWrapper(from)
    }

    override val fromClazz: Class<VideoAnalysisSource> = VideoAnalysisSource::class.java

    private class VideoStatWrapper(private val source: VideoAnalysisSource) : VideoStat {

        /**
         * Read once at construction, while every other source property is read again on each
         * access.
         */
        private val videoAnalysis = source.videoAnalysis

        override val bufferEndMillis: Long get() {
            return videoAnalysis.bufferEndMillis
        }

        override val bufferingCounter: Int get() {
            return videoAnalysis.bufferingCounter
        }

        override val bufferingMillis: Long get() {
            return videoAnalysis.bufferingMillis
        }

        override val callStatus: CallStatusStat get() {
            return source.callStatus.toCallStatusStat()
        }

        override val connection: ConnectionStat get() {
            return source.connection.toConnectionStat()
        }

        /**
         * Coverage comes from the voice coverage of the service state, whereas the speed test
         * converter uses data coverage.
         */
        override val coverage: CoverageStat get() {
            return source.serviceState.voiceCoverage.toCoverageStat()
        }

        override fun getDate(): WeplanDate {
            return source.date
        }

        override val droppedFrames: Int get() {
            return videoAnalysis.droppedFrames
        }

        /**
         * The end reason is exported as the name of its enum constant.
         */
        override val endReason: String get() {
            return videoAnalysis.endReason.name
        }

        override val loadBytes: Long get() {
            return videoAnalysis.loadBytes
        }

        override val loadMillis: Long get() {
            return videoAnalysis.loadMillis
        }

        override val mobility: MobilityStat get() {
            return source.mobility.toMobilityStat()
        }

        override val playingMillis: Long get() {
            return videoAnalysis.playingMillis
        }

        override val screenStatus: ScreenStat get() {
            return source.screenState.toScreenStat()
        }

        override val startMillis: Long get() {
            return videoAnalysis.videoStartMillis
        }

        /**
         * Each access builds a new VideoInfoStat whose fields read the analysis's videoInfo again
         * on every call.
         */
        override val videoInfo: VideoInfoStat get() {
            return object : VideoInfoStat {
                override val height: Int get() = videoAnalysis.videoInfo.height

                override val mediaUri: String get() = videoAnalysis.videoInfo.mediaUri

                override val width: Int get() = videoAnalysis.videoInfo.width

            }
        }
    }
}
