/*
 * Starts a video analysis for a test id and mode, reporting through either a listener or a pair of
 * lambdas.
 */
package com.zalrobex.sdk.stats.resources.repository.video

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface VideoRepositorySdk {
    fun doVideoAnalysis(
        testId: String,
        mode: ModeSdk,
        callback: VideoAnalysisListenerSdk
    )

    fun doVideoAnalysis(
        testId: String,
        mode: ModeSdk,
        onVideoError: () -> Unit = {},
        onVideoAnalysisDone: (VideoAnalysisSdk) -> Unit
    ) {
        // Builds a listener and hands it to the listener overload, which is the only one
        // implementers must write.
        doVideoAnalysis(testId, mode, object : VideoAnalysisListenerSdk {
            override fun onVideoAnalysisDone(videoAnalysis: VideoAnalysisSdk) {
                onVideoAnalysisDone(videoAnalysis)
            }

            // Forwards to onVideoError, whose default is an empty lambda, so errors are ignored
            // unless the caller supplies one.
            override fun onError() {
                onVideoError()
            }
        })
    }
}
