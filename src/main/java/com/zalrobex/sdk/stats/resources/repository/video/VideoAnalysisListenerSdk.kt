/*
 * Receives a finished video analysis, or an error signal carrying no details.
 */
package com.zalrobex.sdk.stats.resources.repository.video

interface VideoAnalysisListenerSdk {
    fun onVideoAnalysisDone(videoAnalysis: VideoAnalysisSdk)
    fun onError()
}
