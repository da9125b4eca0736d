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

    override fun getFromClazz(): Class<VideoAnalysisSource> = VideoAnalysisSource::class.java

    private class VideoStatWrapper(private val source: VideoAnalysisSource) : VideoStat {

        /**
         * Captured once at construction; the other source fields are read on each call.
         */
        private val videoAnalysis = source.videoAnalysis

        override fun getBufferEndMillis(): Long {
            return videoAnalysis.bufferEndMillis
        }

        override fun getBufferingCounter(): Int {
            return videoAnalysis.bufferingCounter
        }

        override fun getBufferingMillis(): Long {
            return videoAnalysis.bufferingMillis
        }

        override fun getCallStatus(): CallStatusStat {
            return source.callStatus.toCallStatusStat()
        }

        override fun getConnection(): ConnectionStat {
            return source.connection.toConnectionStat()
        }

        override fun getCoverage(): CoverageStat {
            // Coverage comes from the voice coverage of the service state, not the data coverage.
            return source.serviceState.voiceCoverage.toCoverageStat()
        }

        override fun getDate(): WeplanDate {
            return source.date
        }

        override fun getDroppedFrames(): Int {
            return videoAnalysis.droppedFrames
        }

        override fun getEndReason(): String {
            // Reported as the name of endReason, so renaming that value changes the reported text.
            return videoAnalysis.endReason.name
        }

        override fun getLoadBytes(): Long {
            return videoAnalysis.loadBytes
        }

        override fun getLoadMillis(): Long {
            return videoAnalysis.loadMillis
        }

        override fun getMobility(): MobilityStat {
            return MobilityStatMapper.toMobilityStat(source.mobility)
        }

        override fun getPlayingMillis(): Long {
            return videoAnalysis.playingMillis
        }

        override fun getScreenStatus(): ScreenStat {
            return ScreenStatMapper.toScreenStat(source.screenState)
        }

        override fun getStartMillis(): Long {
            return videoAnalysis.videoStartMillis
        }

        override fun getVideoInfo(): VideoInfoStat {
            // A new view is built on each call and reads videoInfo on every access.
            return object : VideoInfoStat {
                override fun getHeight(): Int = videoAnalysis.videoInfo.height

                override fun getMediaUri(): String = videoAnalysis.videoInfo.mediaUri

                override fun getWidth(): Int = videoAnalysis.videoInfo.width

            }
        }
    }
}
