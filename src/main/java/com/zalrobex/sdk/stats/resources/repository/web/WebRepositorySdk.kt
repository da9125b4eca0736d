/*
 * Starts a web analysis for a test id and mode, reporting through either a listener or a pair of
 * lambdas.
 */
package com.zalrobex.sdk.stats.resources.repository.web

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface WebRepositorySdk {
    fun doWebAnalysis(
        testId: String,
        mode: ModeSdk,
        callback: WebAnalysisListenerSdk
    )

    fun doWebAnalysis(
        testId: String,
        mode: ModeSdk,
        onError: (Int) -> Unit = {},
        onWebAnalysisDone: (WebAnalysisSdk) -> Unit
    ) {
        // Builds a listener and hands it to the listener overload, which is the only one
        // implementers must write.
        doWebAnalysis(testId, mode, object : WebAnalysisListenerSdk {
            override fun onWebAnalysisDone(webAnalysisSdk: WebAnalysisSdk) {
                onWebAnalysisDone(webAnalysisSdk)
            }

            override fun onError(code: Int) {
                onError(code)
            }
        })
    }
}
