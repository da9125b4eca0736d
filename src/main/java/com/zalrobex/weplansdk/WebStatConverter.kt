package com.zalrobex.weplansdk

import android.graphics.Bitmap
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.utils.date.WeplanDate

/**
 * Read-through adapter: nothing is copied, and every getter reads the wrapped provider each time
 * it is called.
 */
class WebStatConverter : ModelStatConverter<WebAnalysisProvider, WebStat> {
    override fun getFromClazz(): Class<WebAnalysisProvider> = WebAnalysisProvider::class.java
    override fun parse(from: WebAnalysisProvider): WebStat = WebStatAdapter(from)

    private class WebStatAdapter(private val webAnalysisProvider: WebAnalysisProvider) : WebStat {
        override fun getDate(): WeplanDate = webAnalysisProvider.date
        // Each timing getter returns 0 when the analysis has no layout, so a missing layout reads
        // the same as a zero timing.
        override fun getAppCache(): Long = webAnalysisProvider.webAnalysis.layout?.appCache ?: 0L
        override fun getLoad(): Long = webAnalysisProvider.webAnalysis.layout?.load ?: 0L
        override fun getDns(): Long = webAnalysisProvider.webAnalysis.layout?.dns ?: 0L
        override fun getDomContentLoaded(): Long = webAnalysisProvider.webAnalysis.layout?.domContentLoaded ?: 0L
        override fun getProcessing(): Long = webAnalysisProvider.webAnalysis.layout?.processing ?: 0L
        override fun getRedirect(): Long = webAnalysisProvider.webAnalysis.layout?.redirect ?: 0L
        override fun getRequest(): Long = webAnalysisProvider.webAnalysis.layout?.request ?: 0L
        override fun getResponse(): Long = webAnalysisProvider.webAnalysis.layout?.response ?: 0L
        override fun getTcp(): Long = webAnalysisProvider.webAnalysis.layout?.tcp ?: 0L
        override fun getUnload(): Long = webAnalysisProvider.webAnalysis.layout?.unload ?: 0L
        // Null when there is no error, and also when the error has no type.
        override fun getErrorCode(): Int? = webAnalysisProvider.webAnalysis.error?.type?.code
        override fun getErrorDescription(): String? = webAnalysisProvider.webAnalysis.error?.identifier
        override fun getWidth(): Int = webAnalysisProvider.webAnalysis.width
        override fun getHeight(): Int = webAnalysisProvider.webAnalysis.height
        override fun getSnapshot(): Bitmap? {
            val webAnalysisImpl = webAnalysisProvider.webAnalysis
            // Only a WebAnalysis carries a snapshot; any other implementation of webAnalysis
            // yields null.
            return if (webAnalysisImpl is WebAnalysis) {
                webAnalysisImpl.snapshot
            } else {
                null
            }
        }

        override fun getUrl(): String = webAnalysisProvider.webAnalysis.url

    }
}
