/*
 * Decides when to run a web page load analysis and turns finished analyses into snapshots.
 * notifyEvent filters incoming events and calls analyzeWebProfile, which checks canAnalyzeProfile,
 * picks a random URL and the wait-time settings for the current network generation, and starts the
 * request. Results that pass checkWebAnalysis, and ready-made ActionResult.WebAnalysisResult
 * values, go through sendWebAnalysis, which wraps them with host and cell info and emits them.
 */
package com.zalrobex.weplansdk

import android.graphics.Bitmap
import android.webkit.CookieManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

class WebAnalysisScheduler(
    private val sdkSubscription: SdkSubscription,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventHub,
    telephonyRepository: TelephonyRepository
) : SnapshotProducer<WebAnalysisProvider>(
    sdkSubscription,
    repositoryProvider,
    eventDetectorProvider,
    telephonyRepository
) {

    /**
     * Wraps a finished analysis so its timing details are exposed only when syncWebTiming is true;
     * other config calls delegate to the wrapped value.
     */
    private class SyncWebAnalysis(
        private val webAnalysis: WebAnalysisConfig,
        private val syncWebTiming: Boolean
    ) : WebAnalysis, WebAnalysisConfig by webAnalysis {

        /**
         * Null unless the wrapped value is also a WebAnalysis.
         */
        override val snapshot: Bitmap?
            get() = (webAnalysis as? WebAnalysis)?.snapshot

        override fun getDetails(): DateInfo? {
            return webAnalysis.getDetails().takeIf { syncWebTiming }
        }

        /**
         * Uses the WebAnalysis interface's toJsonString implementation.
         */
        override fun toJsonString(): String {
            return super<WebAnalysis>.toJsonString()
        }
    }

    /**
     * Snapshot payload combining host info, the analysis, and the cell event source supplied by
     * emitSnapshot.
     */
    private class WebAnalysisEventInfo(
        private val hostInfo: HostInfo,
        private val webAnalysisConfig: WebAnalysisConfig,
        private val eventualInfo: CellEventSource
    ) : WebAnalysisProvider, HostInfo by hostInfo, CellEventSource by eventualInfo {
        override val webAnalysis: WebAnalysisConfig
            get() = webAnalysisConfig
    }

    /**
     * Both repositories are resolved on first use, not at construction.
     */
    private val analysisRepository by lazy {
        repositoryProvider.getEventRepository2()
    }

    private val settingsRepository by lazy {
        repositoryProvider.getTestDateTracker()
    }

    /**
     * True unless the error status is flagged as an SDK error; a missing error or status counts as
     * a pass.
     */
    private fun checkWebAnalysis(
        webAnalysis: WebAnalysisConfig
    ): Boolean = webAnalysis.getError()?.status?.isSdkError?.not() ?: true

    /**
     * Used for manual runs; a zero ban makes the ban check compare the latest test date itself
     * with now.
     */
    private fun wrapSettings(
        webSettings: WebAnalysisConfig2
    ): WebAnalysisConfig2 = object : WebAnalysisConfig2 by webSettings {
        // Manual analysis ignores the ban time
        override fun getBanTimeInMinutes(): Int {
            return 0
        }
    }

    /**
     * Checks run in order and stop at the first failure: OS level, isReady, ban window, non-empty
     * URL list, no run in progress, then browser availability.
     */
    private fun WebAnalysisScheduler.canAnalyzeProfile(
        profile: WebAnalysisConfig2
    ): Boolean {
        val isUnlocked = if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            true
        } else {
            false
        }

        if (!isUnlocked || !isReady()) return false

        // Banned while now is not past the latest test plus the ban; a test at 10:00 with a
        // 30-minute ban blocks until 10:30.
        val isBanned = settingsRepository.getLatestTestDate()
            .plusMinutes(profile.getBanTimeInMinutes())
            .isBeforeNow()
            .not()

        if (isBanned) return false

        if (profile.getUrlList().isEmpty()) return false

        // An unavailable repository is treated as a run in progress, logged, then rejected.
        val isRunning = analysisRepository.isAvailable.not()
        if (isRunning) {
            Logger.Log.info("There is a previous web analysis on course")
        }
        if (isRunning) return false

        val isBrowserAvailable = isBrowserAvailable()
        if (isBrowserAvailable.not()) return false

        return true
    }

    /**
     * A null URL or null settings for the current generation ends silently; saveRawTimingInfo
     * decides whether timing details survive in the result.
     */
    private fun WebAnalysisScheduler.analyzeWebProfile(
        profileWebSettings: WebAnalysisConfig2,
        kpiOrigin: KpiOrigin
    ) {
        if (canAnalyzeProfile(profileWebSettings).not()) return

        pickRandomUrl(profileWebSettings)?.let { url ->
            selectWebSettings(profileWebSettings)?.let { settings ->
                startWebAnalysis(
                    url,
                    settings,
                    kpiOrigin,
                    profileWebSettings.saveRawTimingInfo()
                )
            }
        }
    }

    /**
     * Unknown generation yields null, which stops the analysis; each other generation gets its own
     * wait-time settings.
     */
    private fun WebAnalysisScheduler.selectWebSettings(
        webSettings: WebAnalysisConfig2
    ): WaitTimeConfig? = when (getEventualState()) {
        NetworkGeneration.Unknown -> null
        NetworkGeneration.Mobile2G -> webSettings.get2gWebAnalysisSettings()
        NetworkGeneration.Mobile3G -> webSettings.get3gWebAnalysisSettings()
        NetworkGeneration.Mobile4G -> webSettings.get4gWebAnalysisSettings()
        NetworkGeneration.Mobile5G -> webSettings.get5gWebAnalysisSettings()
        NetworkGeneration.MobileWifi -> webSettings.getWifiWebAnalysisSettings()
    }

    /**
     * Null on an empty list, though canAnalyzeProfile already rejects that case.
     */
    private fun WebAnalysisScheduler.pickRandomUrl(webSettings: WebAnalysisConfig2): String? {
        return webSettings.getUrlList().randomOrNull()
    }

    private fun WebAnalysisScheduler.startWebAnalysis(
        url: String,
        settings: WaitTimeConfig,
        origin: KpiOrigin,
        syncWebTiming: Boolean
    ) {
        settingsRepository.refresh()
        Logger.Log.info("Web ANALYSIS Start")
        // A null result is dropped without logging; results flagged as SDK errors are logged and
        // discarded.
        analysisRepository.request(
            url,
            settings
        ) { webAnalysis ->
            webAnalysis?.also {
                if (checkWebAnalysis(it)) {
                    sendWebAnalysis(
                        SyncWebAnalysis(it, syncWebTiming),
                        HostInfo.OriginHolder(origin)
                    )
                } else {
                    Logger.Log.info("Web analysis failed in sdk. Data discarded -> ${it.getError()?.status?.name}")
                }
            }
        }
    }

    /**
     * Logging and wrapping happen inside the emitSnapshot lambda, which supplies the cell event
     * source as it.
     */
    private fun WebAnalysisScheduler.sendWebAnalysis(
        webAnalysis: WebAnalysisConfig,
        hostInfo: HostInfo
    ) {
        emitSnapshot {
            Logger.Log.info("WebTiming available -> ${webAnalysis.getDetails() != null}")
            Logger.Log.info("WebAnalysis -> ${webAnalysis.toJsonString()}")
            WebAnalysisEventInfo(
                hostInfo,
                webAnalysis,
                it
            )
        }
    }

    override fun notifyEvent(event: Any?) {
        // Only an explicit false stops processing; a null flag lets events through.
        if (sdkSubscription.isDataSubscription == false) return

        // Location without a fix, a non-active screen or power other than PowerOn return early;
        // passing ones and any other event fall through to the automatic analysis.
        when (event) {
            is LocationProvider -> if (event.hasLocation().not()) return
            is ScreenState -> if (event != ScreenState.ACTIVE) return
            is PowerEvent -> if (event != PowerEvent.PowerOn) return
            ActionResult.Started -> {
                // Manual run with the ban removed, and no automatic run afterwards.
                analyzeWebProfile(wrapSettings(settingsRepository.getSettings()), KpiOrigin.SdkManual)
                return
            }
            is ActionResult.WebAnalysisResult -> {
                // A ready-made result is emitted directly, its value serving as both analysis and
                // host info.
                sendWebAnalysis(
                    SyncWebAnalysis(
                        event.value,
                        settingsRepository.getSettings().saveRawTimingInfo()
                    ),
                    event.value
                )
                return
            }
            else -> {
            }
        }

        analyzeWebProfile(settingsRepository.getSettings(), KpiOrigin.SdkAuto)
    }

    /**
     * Any exception from CookieManager.getInstance() is read as no usable browser.
     */
    private fun WebAnalysisScheduler.isBrowserAvailable(): Boolean {
        return try {
            CookieManager.getInstance()
            true
        } catch (e: Exception) {
            false
        }
    }

}
