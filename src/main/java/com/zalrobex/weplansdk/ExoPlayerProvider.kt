/*
 * Calls run in this order: play() opens a VideoSession in stats and prepares the player, the
 * player's callbacks update that session, and release() finishes it. A second play() before
 * release() replaces stats. The earlier session is then never finished or reported.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Plays one media at a time on a muted ExoPlayer (built by PlayerFactory on the first play) and
 * measures it: PlayerFactory's analytics listener feeds stats while a session is open, and
 * release() closes the session and hands its VideoSessionStats to the listeners.
 */
internal class ExoPlayerProvider(private val context: Context) : MediaPlayer<ExoPlayer> {

    private val listeners = mutableListOf<VideoAnalysisListener>()
    /**
     * PlayerFactory runs on the first read of player, which is the first play(). It gets this
     * provider so its listener can reach stats.
     */
    private val playerLazy = lazy { PlayerFactory(context, this).invoke() }

    val player: SimpleExoPlayer
        get() = playerLazy.value

    /**
     * The open session; null when nothing is playing.
     */
    var stats: VideoSession? = null
        /**
         * Only play() and release() change the session.
         */
        private set

    override fun play(mediaUri: String, finishOnBufferLoaded: Boolean) {
        // The session is set before the player is prepared, so callbacks fired during preparation
        // already find it.
        stats = VideoSession(mediaUri, finishOnBufferLoaded)
        listeners.forEach { it.onMediaUri(mediaUri) }
        player.apply {
            setMediaItem(MediaItem.fromUri(mediaUri))
            prepare()
            playWhenReady = true
        }
    }

    override fun addListener(listener: VideoAnalysisListener) {
        // A listener added twice is kept once, so it is not notified twice.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: VideoAnalysisListener) {
        listeners.remove(listener)
    }

    /**
     * This reports an open session, not the player's own playback state.
     */
    override fun isPlaying(): Boolean = stats != null

    /**
     * Closes the open session, once: later calls find no session and do nothing.
     */
    fun release() {
        val session = stats ?: return
        // stats is cleared before the listeners run, so isPlaying() is already false inside
        // onVideoAnalysis.
        stats = null
        val result = session.finish()
        listeners.forEach { it.onVideoAnalysis(result) }
    }

    /**
     * Times of one playback, in milliseconds from play(): setup until the first buffering,
     * start until the first ready state, buffer end when loading stopped; rebuffering after the
     * start is counted and timed.
     */
    class VideoSession(private val mediaUri: String, private val finishOnBufferLoaded: Boolean) {
        /**
         * dateStart gives the reported dates, while startMillis is the base for every elapsed()
         * offset. Both are read when play() creates the session.
         */
        private val dateStart: WeplanDate = WeplanDateUtils.now()
        private val startMillis = System.currentTimeMillis()
        private var setupMillis = 0L
        private var videoStartMillis = 0L
        private var bufferEndMillis = 0L
        private var bufferingMillis = 0L
        private var bufferingCounter = 0
        /**
         * Zero means no rebuffering is in progress. Otherwise it holds the offset at which the
         * current rebuffer began.
         */
        private var bufferingSince = 0L
        private var droppedFrames = 0
        private var loadBytes = 0L
        private var loadMillis = 0L
        private var loading = false
        private var endReason = PlayerEventType.Unknown
        private var mediaInfo: MediaInfo = MediaInfo.EmptyMediaInfo

        private fun elapsed() = System.currentTimeMillis() - startMillis

        fun onBandwidthEstimate(bytes: Long, millis: Long, bufferedDurationMs: Long) {
            // Bytes and times add up over every estimate in the session.
            loadBytes += bytes
            loadMillis += millis
        }

        fun onDroppedFrames(frames: Int) {
            droppedFrames += frames
        }

        /**
         * A null argument leaves that field unchanged. Only a loading change from true to false
         * stamps bufferEndMillis, and the last event type given becomes the end reason.
         */
        fun update(isLoading: Boolean? = null, eventType: PlayerEventType? = null) {
            isLoading?.let {
                if (loading && !it) bufferEndMillis = elapsed()
                loading = it
            }
            eventType?.let { endReason = it }
        }

        /**
         * True once the whole media has been loaded, when the test asked to finish then.
         */
        fun isComplete(): Boolean = finishOnBufferLoaded && bufferEndMillis > 0 && !loading

        /**
         * Before the first ready state, only the first buffering sets setupMillis. Afterwards each
         * buffering counts as a rebuffer and restarts its timer. For example, buffering at 400 ms
         * and again at 900 ms, with no ready between, leaves setupMillis at 400.
         */
        fun onBuffering() {
            if (videoStartMillis == 0L) {
                if (setupMillis == 0L) setupMillis = elapsed()
            } else {
                bufferingCounter++
                bufferingSince = elapsed()
            }
        }

        fun onReady() {
            // The first ready marks the video start. A later ready closes the open rebuffer: one
            // opened at 3000 and closed at 3600 adds 600 ms.
            if (videoStartMillis == 0L) {
                videoStartMillis = elapsed()
            } else if (bufferingSince > 0) {
                bufferingMillis += elapsed() - bufferingSince
                bufferingSince = 0
            }
        }

        fun onVideoSize(width: Int, height: Int, pixelWidthHeightRatio: Float) {
            mediaInfo = VideoMediaInfo(pixelWidthHeightRatio, width, height, mediaUri)
        }

        fun finish(): VideoSessionStats {
            val end = elapsed()
            // A rebuffer still open at finish is counted up to the end.
            if (bufferingSince > 0) bufferingMillis += end - bufferingSince
            val start = dateStart
            // Playing time is the time after the start minus rebuffering. For example, ending at
            // 10000 with the start at 1500 and 700 ms of rebuffering gives 7800, and a video that
            // never became ready gives 0.
            val playing = if (videoStartMillis > 0) end - videoStartMillis - bufferingMillis else 0L
            return SessionStats(
                dateStart = start,
                dateEnd = WeplanDateUtils.now(),
                videoStartMillis = videoStartMillis,
                setupMillis = setupMillis,
                playingMillis = playing,
                endReason = endReason,
                bufferEndMillis = bufferEndMillis,
                bufferingMillis = bufferingMillis,
                bufferingCounter = bufferingCounter,
                droppedFrames = droppedFrames,
                loadBytes = loadBytes,
                loadMillis = loadMillis,
                videoInfo = mediaInfo,
                dateStartSecondary = if (videoStartMillis > 0) WeplanDate(start.millis + videoStartMillis) else start
            )
        }
    }

    private class VideoMediaInfo(
        override val score: Float,
        override val width: Int,
        override val height: Int,
        override val mediaUri: String
    ) : MediaInfo

    private class SessionStats(
        override val dateStart: WeplanDate,
        override val dateEnd: WeplanDate,
        override val videoStartMillis: Long,
        override val setupMillis: Long,
        override val playingMillis: Long,
        override val endReason: PlayerEventType,
        override val bufferEndMillis: Long,
        override val bufferingMillis: Long,
        override val bufferingCounter: Int,
        override val droppedFrames: Int,
        override val loadBytes: Long,
        override val loadMillis: Long,
        override val videoInfo: MediaInfo,
        override val dateStartSecondary: WeplanDate
    ) : VideoSessionStats {
        /**
         * The estimated bit rate and the JSON both come from VideoSessionStats.Defaults, computed
         * from these fields.
         */
        override val bitRateEstimated: Float get() = VideoSessionStats.Defaults.getBitRateEstimated(this)

        override fun toJsonString(): String = VideoSessionStats.Defaults.toJsonString(this)
    }
}
