/*
 * Builds a muted ExoPlayer and attaches a listener that reports playback events to the provider's
 * stats. Bandwidth, dropped frames, loading changes and video size are only forwarded. A load
 * error, the Idle state or the Ended state records an event and then releases the provider. A
 * completed load refreshes the buffer figure and, once stats reports completion, pauses and stops
 * the player. Every stats call is skipped when stats is null, but releases outside the stats block
 * still happen.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import java.io.IOException

/**
 * Implements a function type, so it can be passed wherever a () -> SimpleExoPlayer factory is
 * expected. Each call builds a new player.
 */
internal class PlayerFactory(private val context: Context, private val provider: ExoPlayerProvider) : () -> SimpleExoPlayer {

    override fun invoke(): SimpleExoPlayer {
        Logger.info("Init ExoPlayer")
        return SimpleExoPlayer.Builder(context).build().apply {
            volume = 0f // Mute
            // The listener keeps the provider, not this player, so later calls such as the pause
            // go through provider.player.
            addAnalyticsListener(PlayerAnalyticsListener(provider = provider))
        }
    }

    private class PlayerAnalyticsListener(private val provider: ExoPlayerProvider) : AnalyticsListener {

        override fun onBandwidthEstimate(
            eventTime: AnalyticsListener.EventTime,
            totalLoadTimeMs: Int,
            totalBytesLoaded: Long,
            bitrateEstimate: Long
        ) {
            // Forwards bytes loaded, the load time widened to Long, and the total buffered
            // duration. The bitrate estimate is not used.
            this.provider.stats?.onBandwidthEstimate(
                totalBytesLoaded,
                totalLoadTimeMs.toLong(),
                eventTime.totalBufferedDurationMs
            )
        }

        override fun onDroppedVideoFrames(
            eventTime: AnalyticsListener.EventTime,
            droppedFrames: Int,
            elapsedMs: Long
        ) {
            this.provider.stats?.onDroppedFrames(droppedFrames)
        }

        override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
            Logger.info("Loading: $isLoading")
            this.provider.stats?.update(isLoading = isLoading)
        }

        /**
         * Cancelled loads are not reported to stats.
         */
        override fun onLoadCanceled(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
        }

        override fun onLoadCompleted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            this.provider.stats?.apply {
                // Passes zero bytes and zero time together with the current buffered duration, so
                // stats sees the buffer level after every load. The completion check then runs
                // against that update.
                onBandwidthEstimate(0, 0, eventTime.totalBufferedDurationMs)
                if (isComplete()) {
                    pausePlayer()
                }
            }
        }

        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            Logger.info("OnLoadERROR")
            // The error is recorded before the release, so the event is counted first.
            this.provider.stats?.update(eventType = PlayerEventType.LoadError)
            this.provider.release()
        }

        override fun onPlayerStateChanged(
            eventTime: AnalyticsListener.EventTime,
            playWhenReady: Boolean,
            playbackState: Int
        ) {
            // Converts the raw playback state code. Codes that match none of the four cases fall
            // to else and are ignored.
            when(PlayerStateCode.fromValue(playbackState)) {
                PlayerStateCode.Idle -> {
                    this.provider.stats?.update(eventType = PlayerEventType.PlayerStateIdle)
                    this.provider.release()
                }
                PlayerStateCode.Buffering -> {
                    this.provider.stats?.onBuffering()
                }
                PlayerStateCode.Ready -> {
                    this.provider.stats?.onReady()
                }
                PlayerStateCode.Ended -> {
                    this.provider.stats?.update(eventType = PlayerEventType.PlayerStateEnd)
                    this.provider.release()
                }
                else -> {}
            }
        }

        override fun onVideoSizeChanged(
            eventTime: AnalyticsListener.EventTime,
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
           this.provider.stats?.onVideoSize(width, height, pixelWidthHeightRatio)
        }

        /**
         * Runs in this order: pause, record LoadCompleted, release the provider, then stop the
         * player and reset it with stop(true). It is reached only from onLoadCompleted when stats
         * exists and reports completion.
         */
        private fun pausePlayer() {
            // Paramos la reproducción...
            this.provider.player.pause()
            this.provider.stats?.update(eventType = PlayerEventType.LoadCompleted)
            this.provider.release()
            this.provider.player.stop(true)
        }
    }

}
