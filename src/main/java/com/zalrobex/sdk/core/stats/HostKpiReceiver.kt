/*
 * Carries speed test, video and web analysis results to the SDK's event publishing through an
 * app-scoped broadcast. The companion send methods write each result as JSON string extras under
 * the keys this class later reads, tag it with a KpiType value and broadcast an explicit intent to
 * this receiver. onReceive checks the package-specific action and dispatches on the type extra. It
 * rebuilds the objects through the private adapter classes and publishes them as UserEventAction
 * events. Extra keys and KpiType values are shared by both halves, so a change on one side must be
 * mirrored on the other.
 */
package com.zalrobex.sdk.core.stats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.KpiOrigin
import com.zalrobex.weplansdk.SpeedTestPointConfig
import com.zalrobex.weplansdk.SpeedTestSettings
import com.zalrobex.weplansdk.UserEventAction
import com.zalrobex.weplansdk.VideoSessionData
import com.zalrobex.weplansdk.VideoSessionStats
import com.zalrobex.weplansdk.WebAnalysis
import com.zalrobex.weplansdk.WebAnalysisInfo

class HostKpiReceiver: BroadcastReceiver() {

    companion object {
        /**
         * For package com.example.app the action is com.example.app.zalrobex.sdk.hostKpiReceiver;
         * onReceive drops any intent whose action differs.
         */
        private fun getAction(context: Context): String {
            return "${context.applicationInfo.packageName}.zalrobex.sdk.hostKpiReceiver"
        }

        fun sendSpeedTestResult(context: Context, speedTestData: SpeedTestPointConfig) {
            try {
                Logger.info("Sending SpeedTestResult")
                // Naming the receiver class makes the broadcast explicit, so it is delivered to
                // this receiver in the same app.
                val intent = Intent(context, HostKpiReceiver::class.java).apply {
                    action = getAction(context)
                    putExtra("type", KpiType.SpeedTest.value)
                    putExtra("origin", speedTestData.origin.value)
                    putExtra("hostTestId", speedTestData.hostTestId)
                    putExtra("testPoint", speedTestData.testPoint.toJsonString())
                    putExtra("config", speedTestData.config.toJsonString())
                    // A null result is stored as a null extra, and SpeedTestData reads it back as
                    // null through its safe call.
                    putExtra("download", speedTestData.downloadResult?.toJsonString())
                    putExtra("upload", speedTestData.uploadResult?.toJsonString())
                    putExtra("ping", speedTestData.pingResult?.toJsonString())
                }

                context.sendBroadcast(intent)
            } catch (e: Exception) {
                // Errors while serialising or sending are logged here and not rethrown, so callers
                // never see them.
                Logger.error(e, "Error sending Speedtest broadcast")
            }
        }

        fun sendVideoAnalysis(context: Context, videoAnalysisData: VideoSessionData) {
            try {
                Logger.info("Sending VideoAnalysis")
                val intent = Intent(context, HostKpiReceiver::class.java).apply {
                    action = getAction(context)
                    putExtra("type", KpiType.Video.value)
                    putExtra("origin", videoAnalysisData.origin.value)
                    putExtra("hostTestId", videoAnalysisData.hostTestId)
                    // The receiver parses this string with VideoSessionStats.fromJsonString and
                    // reads origin and hostTestId from their own extras.
                    putExtra("videoAnalysis", videoAnalysisData.toJsonString())
                }

                context.sendBroadcast(intent)
            } catch (e: Exception) {
                Logger.error(e, "Error sending VideoAnalysis broadcast")
            }
        }

        fun sendWebAnalysis(context: Context, web: WebAnalysisInfo) {
            try {
                Logger.info("Sending WebAnalysis")
                val intent = Intent(context, HostKpiReceiver::class.java).apply {
                    action = getAction(context)
                    putExtra("type", KpiType.Web.value)
                    putExtra("origin", web.origin.value)
                    putExtra("hostTestId", web.hostTestId)
                    // The receiver parses this string with WebAnalysis.fromJsonString.
                    putExtra("webAnalysis", web.toAnalysisJsonString())
                }

                context.sendBroadcast(intent)
            } catch (e: Exception) {
                Logger.error(e, "Error sending WebAnalysis broadcast")
            }
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.info("Receiving info in HostKpiReceiver")
        if (context == null || !isHostKpiAction(intent, context)) return

        // isHostKpiAction has already rejected a null intent; this line only yields a non-null
        // reference.
        val safeIntent = intent ?: return

        dispatchKpi(safeIntent)
    }

    private fun dispatchKpi(intent: Intent) {
        // A missing or unrecognised type arrives as Unknown and is ignored, with no event
        // published.
        when (getKpiType(intent)) {
            KpiType.SpeedTest -> {
                UserEventAction.SendSpeedTestAction.publish(createSpeedTestData(intent))
            }
            KpiType.Video -> {
                UserEventAction.SendVideoAnalysisAction.publish(createVideoAnalysisData(intent))
            }
            KpiType.Web -> {
                UserEventAction.SendWebAnalysisAction.publish(createWebAnalysisData(intent))
            }
            else -> {
                // Nothing
            }
        }
    }

    private fun getKpiType(intent: Intent): KpiType {
        // A missing type extra yields -1, which fromValue maps to Unknown.
        return KpiType.fromValue(intent.getIntExtra("type", KpiType.Unknown.value))
    }

    private fun isHostKpiAction(intent: Intent?, context: Context): Boolean {
        if (intent == null) return false

        return intent.action == getAction(context)
    }

    private fun createSpeedTestData(intent: Intent): SpeedTestPointConfig {
        return SpeedTestData(intent)
    }

    private fun createVideoAnalysisData(intent: Intent): VideoSessionData {
        return VideoAnalysisData(
            intent,
            VideoSessionStats.fromJsonString(intent.getStringExtra("videoAnalysis"))!!
        )
    }

    private fun createWebAnalysisData(intent: Intent): WebAnalysisInfo {
        return WebAnalysisData(
            intent,
            WebAnalysis.fromJsonString(intent.getStringExtra("webAnalysis"))!!
        )
    }

    /**
     * value is the integer carried in the type extra, so each entry must keep the same number on
     * the sending and receiving sides.
     */
    enum class KpiType(val value: Int) {
        Unknown(-1),
        SpeedTest(1),
        Web(2),
        Video(3);

        companion object {
            fun fromValue(value: Int): KpiType {
                // fromValue(2) gives Web, while fromValue(7) matches no entry and gives Unknown.
                return values().firstOrNull { it.value == value } ?: Unknown
            }
        }
    }

    /**
     * Every VideoSessionStats member is forwarded to the parsed session; only origin and
     * hostTestId come from the intent.
     */
    private class VideoAnalysisData(private val intent: Intent, private val videoSession: VideoSessionStats): VideoSessionData, VideoSessionStats by videoSession {
        override val origin: KpiOrigin = KpiOrigin.fromValue(intent.getIntExtra("origin", KpiOrigin.Unknown.value))
        /**
         * A missing hostTestId becomes an empty string instead of null.
         */
        override val hostTestId: String = intent.getStringExtra("hostTestId").orEmpty()
    }

    /**
     * Same pattern as VideoAnalysisData: WebAnalysis members go to the parsed object, and
     * hostTestId and origin are read from extras.
     */
    private class WebAnalysisData(private val intent: Intent, private val webAnalysis: WebAnalysis): WebAnalysisInfo, WebAnalysis by webAnalysis {
        override val hostTestId: String = intent.getStringExtra("hostTestId").orEmpty()
        override val origin: KpiOrigin = KpiOrigin.fromValue(intent.getIntExtra("origin", KpiOrigin.Unknown.value))
    }

    /**
     * All fields are read when the object is built in dispatchKpi, before publishing; testPoint
     * and config must parse or the !! throws, while the three results stay null when their extras
     * are absent.
     */
    private class SpeedTestData(private val intent: Intent): SpeedTestPointConfig {
        override val origin = KpiOrigin.fromValue(intent.getIntExtra("origin", KpiOrigin.Unknown.value))
        override val hostTestId = intent.getStringExtra("hostTestId").orEmpty()
        override val testPoint  = TestPoint.fromJsonString(intent.getStringExtra("testPoint"))!!
        override val config     = SpeedTestSettings.fromJsonString(intent.getStringExtra("config"))!!
        override val downloadResult  = intent.getStringExtra("download")?.run { SpeedTestStreamResult.fromJsonString(this) }
        override val uploadResult    = intent.getStringExtra("upload")?.run { SpeedTestStreamResult.fromJsonString(this) }
        override val pingResult      = intent.getStringExtra("ping")?.run { PingResult.fromJsonString(this) }
    }
}
