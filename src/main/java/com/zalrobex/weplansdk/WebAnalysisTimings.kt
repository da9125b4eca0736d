/*
 * Exposes a web timings record as a WebAnalysisSdk for a given URL. Each timing getter reads
 * through to the wrapped record on every access instead of copying values at construction, so the
 * two stay in step.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisSdk

internal class WebAnalysisTimings(override val url: String, private val timings: WebTimings)
    : WebAnalysisSdk {

    override val appCache: Long
        get() = timings.appCache

    override val dns: Long
        get() = timings.dns

    override val domContentLoaded: Long
        get() = timings.domContentLoaded

    override val load: Long
        get() = timings.load

    override val processing: Long
        get() = timings.processing

    override val redirect: Long
        get() = timings.redirect

    override val request: Long
        get() = timings.request

    override val response: Long
        get() = timings.response

    override val tcp: Long
        get() = timings.tcp

    override val unload: Long
        get() = timings.unload
}
