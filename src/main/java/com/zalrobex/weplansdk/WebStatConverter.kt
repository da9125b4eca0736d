/*
 * Converts web page analysis results into WebStat records. fromClazz names the accepted input
 * class, and parse wraps the provider in an adapter instead of copying its values. Each property
 * is therefore read from the underlying analysis at the moment it is accessed.
 */
package com.zalrobex.weplansdk

import android.graphics.Bitmap
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.utils.date.WeplanDate

class WebStatConverter : ModelStatConverter<WebAnalysisProvider, WebStat> {
    override val fromClazz: Class<WebAnalysisProvider> = WebAnalysisProvider::class.java
    /**
     * Creates a new adapter on each call; no value is taken until a property is read.
     */
    override fun parse(from: WebAnalysisProvider): WebStat = WebStatAdapter(from)

    private class WebStatAdapter(private val webAnalysisProvider: WebAnalysisProvider) : WebStat {
        override fun getDate(): WeplanDate = webAnalysisProvider.date
        // Each timing falls back to 0 when the analysis has no layout, so a 0 cannot be told apart
        // from a missing layout.
        override val appCache: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.appCache ?: 0L
        override val load: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.load ?: 0L
        override val dns: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.dns ?: 0L
        override val domContentLoaded: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.domContentLoaded ?: 0L
        override val processing: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.processing ?: 0L
        override val redirect: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.redirect ?: 0L
        override val request: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.request ?: 0L
        override val response: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.response ?: 0L
        override val tcp: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.tcp ?: 0L
        override val unload: Long get() = webAnalysisProvider.webAnalysis.getLayout()?.unload ?: 0L
        // Null when there is no error.
        override val errorCode: Int? get() = webAnalysisProvider.webAnalysis.getError()?.status?.code
        // Uses the error's identifier as the description.
        override val errorDescription: String? get() = webAnalysisProvider.webAnalysis.getError()?.identifier
        override val width: Int get() = webAnalysisProvider.webAnalysis.getWidth()
        override val height: Int get() = webAnalysisProvider.webAnalysis.getHeight()
        // A snapshot exists only when the analysis is the concrete WebAnalysis type; any other
        // implementation yields null.
        override val snapshot: Bitmap? get() {
            val webAnalysisImpl = webAnalysisProvider.webAnalysis
            return if (webAnalysisImpl is WebAnalysis) {
                webAnalysisImpl.snapshot
            } else {
                null
            }
        }

        override val url: String get() = webAnalysisProvider.webAnalysis.getUrl()

    }
}
