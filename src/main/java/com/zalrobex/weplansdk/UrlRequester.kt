package com.zalrobex.weplansdk

interface UrlRequester {
    val isAvailable: Boolean
    /**
     * The result arrives through the callback and may be null; isAvailable should be checked
     * first.
     */
    fun request(url: String, settings: WaitTimeConfig, callback: (WebAnalysisConfig?) -> Unit)
}
