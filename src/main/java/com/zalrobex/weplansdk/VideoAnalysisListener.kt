/*
 * Callbacks for video session stats and media URIs, with a no-op listener for callers that ignore
 * both.
 */
package com.zalrobex.weplansdk

interface VideoAnalysisListener {
    fun onVideoAnalysis(videoAnalysis: VideoSessionStats)
    fun onMediaUri(mediaUri: String)

    object EmptyVideoAnalysisListener: VideoAnalysisListener {
        override fun onVideoAnalysis(videoAnalysis: VideoSessionStats) {
            //Empty
        }

        override fun onMediaUri(mediaUri: String) {
            //Empty
        }

    }
}
