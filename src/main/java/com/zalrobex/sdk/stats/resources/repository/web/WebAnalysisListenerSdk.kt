/*
 * Receives a finished web analysis, or an integer error code on failure.
 */
package com.zalrobex.sdk.stats.resources.repository.web

interface WebAnalysisListenerSdk {
    fun onWebAnalysisDone(webAnalysisSdk: WebAnalysisSdk)
    fun onError(code: Int)
}
