/*
 * Runs a video playback test for a host app. A call resets the latest test date, picks a random
 * media URI from the stored config, and plays it through one ExoPlayer-backed manager that is
 * shared by all calls. When the analysis arrives, a one-shot listener hands an adapter to the
 * caller's callback and sends the stats, tagged with the test id and origin, as a KPI.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoAnalysisSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoRepositorySdk
import com.google.android.exoplayer2.ExoPlayer
import kotlin.collections.randomOrNull

class VideoAnalysisRepository(private val context: Context): VideoRepositorySdk {

    private val settingsRepository = repositoryProvider(context).latestTestDateRepository
    private val playerManager: VideoPlayerManager<ExoPlayer> = ExoPlayerProvider(context)

    override fun doVideoAnalysis(testId: String, mode: ModeSdk, callback: VideoAnalysisListenerSdk) {
        settingsRepository.resetLatestTestDate()
        // The stored settings must be a VideoTestConfig, because the as-cast throws otherwise.
        val config = settingsRepository.settings as VideoTestConfig

        // randomOrNull gives null for an empty list, so the callback gets onError and nothing
        // plays.
        val mediaUri = config.mediaUriListWifi.randomOrNull()
        if(mediaUri == null) {
            callback.onError()
            return
        }

        playerManager.addListener(object: VideoAnalysisListener {
            override fun onVideoAnalysis(videoAnalysis: VideoSessionStats) {
                // The listener removes itself first, so later analyses from the shared player do
                // not reach this callback again.
                playerManager.removeListener(this)
                callback.onVideoAnalysisDone(createAnalysisAdapter(videoAnalysis))
                reportKpi(videoAnalysis, testId, mode.toAppMode())
            }
            override fun onMediaUri(mediaUri: String) {}
        })

        playerManager.play(mediaUri, false)
    }

    private fun reportKpi(videoAnalysis: VideoSessionStats, testId: String, kpiOrigin: KpiOrigin) {
        // Wraps the stats with the test id and origin and delegates every other member to
        // videoAnalysis.
        val videoStats = object: SdkSettingsEntity, VideoSessionStats by videoAnalysis {
            override val hostTestId: String = testId
            override val origin: KpiOrigin = kpiOrigin
            // Serializes only the wrapped analysis, so hostTestId and origin are not in this JSON.
            override fun toJsonString(): String = videoAnalysis.toJsonString()
        }

        HostKpiReceiver.send(context, videoStats)
    }

    /**
     * Each getter reads videoAnalysis when it is called; the media URL comes from
     * videoInfo.mediaUri.
     */
    private fun createAnalysisAdapter(videoAnalysis: VideoSessionStats) = object: VideoAnalysisSdk {
        override fun getBufferEndMillis(): Long = videoAnalysis.bufferEndMillis
        override fun getBufferingCounter(): Int = videoAnalysis.bufferingCounter
        override fun getBufferingMillis(): Long = videoAnalysis.bufferingMillis
        override fun getDroppedFrames(): Int = videoAnalysis.droppedFrames
        override fun getLoadBytes(): Long = videoAnalysis.loadBytes
        override fun getLoadMillis(): Long = videoAnalysis.loadMillis
        override fun getMediaUrl(): String = videoAnalysis.videoInfo.mediaUri
        override fun getPlayingMillis(): Long = videoAnalysis.playingMillis
        override fun getSetupMillis(): Long = videoAnalysis.setupMillis
        override fun getVideoStartMillis(): Long = videoAnalysis.videoStartMillis
    }

}
