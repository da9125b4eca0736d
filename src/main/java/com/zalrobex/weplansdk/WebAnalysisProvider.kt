/*
 * Adds web analysis config and an empty default label to cell event and host info.
 */
package com.zalrobex.weplansdk

interface WebAnalysisProvider: CellEventSource, HostInfo {

    val webAnalysis: WebAnalysisConfig

    fun getDefaultLabel(): String = ""
}
