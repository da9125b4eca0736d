package com.zalrobex.weplansdk

/**
 * Listeners are typed by RAW, the same type parameter as the player.
 */
interface MediaPlayer<RAW> {
    fun play(mediaUri: String, finishOnBufferLoaded: Boolean)
    fun addListener(listener: VideoAnalysisListener<RAW>)
    fun removeListener(listener: VideoAnalysisListener<RAW>)
    fun isPlaying(): Boolean
}
