/*
 * Pairs a web analysis with its KPI origin and host test id; every other member delegates to the
 * analysis.
 */
package com.zalrobex.weplansdk

internal class AnalysisResultWrapper(private val analysis: WebAnalysis,
                                     override val origin: KpiOrigin,
                                     override val hostTestId: String)
    : WebAnalysisInfo, WebAnalysis by analysis
