/*
 * Runs one web page analysis at a time. request marks the receiver busy and posts an Analysis to
 * the main thread. Analysis loads the page in a fresh WebView and arms an overall timeout. It
 * reschedules the timing read after every finished page, and a main-frame error ends it at once.
 * Whichever of timeout, timing read or error comes first calls finish. finish tears down the view,
 * frees the receiver and hands over a Result that holds either the timings and dates or a Failure.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalrobex.utils.date.WeplanDate
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the URL in an off-screen WebView on the main thread and reads the page's navigation timing
 * (window.performance.timing). One analysis runs at a time; the callback is called on the main thread.
 */
internal class WebAnalysisReceiver(private val context: Context) : UrlRequester {

    /**
     * All WebView work, timers and callbacks run on this main-thread handler, so done and webView
     * are only touched from one thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Written on the main thread by finish and read from whatever thread calls isAvailable or
     * request.
     */
    @Volatile
    private var running = false

    override val isAvailable: Boolean
        get() = !running

    override fun request(url: String, settings: WaitTimeConfig, callback: (WebAnalysisConfig?) -> Unit) {
        // Set before posting, so isAvailable reads false from the moment of the call until finish.
        running = true
        handler.post { Analysis(url, settings, callback).start() }
    }

    private inner class Analysis(
        private val url: String,
        private val waitTime: WaitTimeConfig,
        private val callback: (WebAnalysisConfig?) -> Unit
    ) {
        private var webView: WebView? = null
        private var done = false

        /**
         * Counted from start, not from the last finished page, so redirects cannot extend the
         * total wait.
         */
        private val timeout = Runnable { finish(Result(url, waitTime, error = Failure(NetworkErrorCode.SDK_TIMEOUT))) }

        private val readTimings = Runnable {
            // evaluateJavascript hands back the result as JSON text, which JSONObject parses
            // below.
            webView?.evaluateJavascript("JSON.parse(JSON.stringify(window.performance.timing))") { value ->
                val result = try {
                    val timing = JSONObject(value)
                    Result(url, waitTime, PageTimings(timing), NavigationDates(timing))
                } catch (e: JSONException) {
                    Result(url, waitTime, error = Failure(NetworkErrorCode.JSON_SERIALIZATION_ERROR))
                }
                finish(result)
            }
        }

        fun start() {
            val view = WebView(context)
            view.settings.javaScriptEnabled = true
            view.webViewClient = object : WebViewClient() {
                // Each finished page (redirects included) restarts the wait before the timing is read.
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Keeps a late page event from rearming the read after the analysis ended.
                    if (done) return
                    handler.removeCallbacks(readTimings)
                    // Example: pages finish at 1 s and at 2 s with a 3 s load wait, so the timings
                    // are read at 5 s.
                    handler.postDelayed(readTimings, waitTime.loadWaitTimeMillis)
                }

                // Called for the main frame only; its codes are the ones NetworkErrorCode lists.
                @Suppress("DEPRECATION", "OverridingDeprecatedMember")
                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    // Ends the analysis even if a page already finished and a read is pending.
                    finish(Result(url, waitTime, error = Failure(NetworkErrorCode.fromCode(errorCode))))
                }
            }
            webView = view
            // Armed before loading, so a page that never finishes still ends by the timeout.
            handler.postDelayed(timeout, waitTime.maxWaitTimeMillis)
            view.loadUrl(url)
        }

        private fun finish(result: WebAnalysisConfig) {
            // Only the first outcome counts; later calls return at once.
            if (done) return
            done = true
            handler.removeCallbacks(readTimings)
            handler.removeCallbacks(timeout)
            webView?.destroy()
            webView = null
            // Cleared before the callback, so the callback can start the next request.
            running = false
            callback(result)
        }
    }

    private class Failure(override val status: NetworkErrorCode) : DeviceInfo {
        override val identifier: String? = null
    }

    private class Result(
        private val url: String,
        private val settings: WaitTimeConfig,
        private val layout: WebTimings? = null,
        private val details: DateInfo? = null,
        private val error: DeviceInfo? = null
    ) : WebAnalysisConfig {
        override fun getLayout(): WebTimings? = layout
        override fun getDetails(): DateInfo? = details
        override fun getError(): DeviceInfo? = error
        /**
         * No page size is measured; width and height are always 0.
         */
        override fun getWidth(): Int = 0
        override fun getHeight(): Int = 0
        override fun getSettings(): WaitTimeConfig = settings
        override fun getUrl(): String = url
    }

    /**
     * Page-load phases from the navigation timing marks, in milliseconds.
     */
    private class PageTimings(timing: JSONObject) : WebTimings {
        /**
         * Each phase is end mark minus start mark. A page without a redirect has both redirect
         * marks at 0, giving 0; fetchStart 1000 and domainLookupStart 1004 give an appCache of 4.
         */
        override val redirect = timing.span("redirectStart", "redirectEnd")
        override val appCache = timing.span("fetchStart", "domainLookupStart")
        override val dns = timing.span("domainLookupStart", "domainLookupEnd")
        override val tcp = timing.span("connectStart", "connectEnd")
        override val request = timing.span("requestStart", "responseStart")
        override val response = timing.span("responseStart", "responseEnd")
        override val processing = timing.span("domLoading", "domComplete")
        override val load = timing.span("loadEventStart", "loadEventEnd")
        override val domContentLoaded = timing.span("domContentLoadedEventStart", "domContentLoadedEventEnd")
        override val unload = timing.span("unloadEventStart", "unloadEventEnd")

        private fun JSONObject.span(start: String, end: String): Long = getLong(end) - getLong(start)
    }

    /**
     * The twenty-one navigation timing marks, in the order the PerformanceTiming interface declares them.
     */
    private class NavigationDates(private val timing: JSONObject) : DateInfo {
        override val firstDate = date("navigationStart")
        override val secondDate = date("unloadEventStart")
        override val thirdDate = date("unloadEventEnd")
        override val fourthDate = date("redirectStart")
        override val fifthDate = date("redirectEnd")
        override val sixthDate = date("fetchStart")
        override val seventhDate = date("domainLookupStart")
        override val eighthDate = date("domainLookupEnd")
        override val ninthDate = date("connectStart")
        override val tenthDate = date("connectEnd")
        override val eleventhDate = date("secureConnectionStart")
        override val twelfthDate = date("requestStart")
        override val thirteenthDate = date("responseStart")
        override val fourteenthDate = date("responseEnd")
        override val fifteenthDate = date("domLoading")
        override val sixteenthDate = date("domInteractive")
        override val seventeenthDate = date("domContentLoadedEventStart")
        override val eighteenthDate = date("domContentLoadedEventEnd")
        override val nineteenthDate = date("domComplete")
        override val twentiethDate = date("loadEventStart")
        override val twentyFirstDate = date("loadEventEnd")

        /**
         * The marks are epoch milliseconds, and a mark that did not occur is 0, giving the epoch
         * date.
         */
        private fun date(name: String) = WeplanDate(timing.getLong(name))
    }
}
