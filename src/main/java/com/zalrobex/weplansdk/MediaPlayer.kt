/*
 * Contract for a player that plays a media URI and reports to video analysis listeners.
 */
package com.zalrobex.weplansdk

interface MediaPlayer<RAW> {
    fun play(mediaUri: String, finishOnBufferLoaded: Boolean)
    fun addListener(listener: VideoAnalysisListener)
    fun removeListener(listener: VideoAnalysisListener)
    fun isPlaying(): Boolean
}
