/*
 * Runs a web analysis on a URL picked at random from freshly refreshed settings. It reports
 * timings or an error code to the caller's listener, then forwards the raw result as a host KPI
 * tagged with the test id and mode.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.kpi.web.WebViewWebAnalysisDataSource
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebRepositorySdk

internal class WebRepositoryImpl(private val context: Context): WebRepositorySdk {

    private val settingsRepository: TestDateTracker = repositoryProvider(context).getTestDateTracker()

    private val webDataSource = WebViewWebAnalysisDataSource(context)

    override fun doWebAnalysis(
        testId: String,
        mode: ModeSdk,
        callback: WebAnalysisListenerSdk
    ) {
        // Refreshing before reading makes each run use current settings. With an empty URL list,
        // randomOrNull gives null and no analysis runs, so the listener is never called.
        settingsRepository.refresh()
        val settings = settingsRepository.getSettings()
        settings.urlList.randomOrNull()?.let { url ->

            webDataSource.doAnalysis(
                url = url,
                settings = settings.wifiWebAnalysisSettings
            ) { analysisResult ->
                analysisResult?.getTimings()?.also {
                    it.toWebAnalysisSdk(url)?.let { sdkResult ->
                        callback.onWebAnalysisDone(sdkResult)
                    }
                }
                // Timings and error are checked independently, so a result carrying both triggers
                // onWebAnalysisDone and onError. A null result triggers neither and is not
                // forwarded.
                analysisResult?.error?.also { callback.onError(it.getType().getCode()) }

                // notify on kpi events
                analysisResult?.forwardHostKpi(
                    hostTestId = testId,
                    kpiOrigin = mode.toAppMode()
                )
            }
        }
    }

    private fun WebAnalysis.forwardHostKpi(hostTestId: String, kpiOrigin: KpiOrigin) {
        HostKpiReceiver.send(context, AnalysisResultWrapper(this, kpiOrigin, hostTestId))
    }

    private fun WebTimings.toWebAnalysisSdk(url: String): WebAnalysisSdk? {
        return WebAnalysisTimings(url, this)
    }
}
