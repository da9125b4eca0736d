/*
 * Decides when to run video playback tests and emits each finished analysis as a snapshot through
 * SnapshotProducer. Events come in through notifyEvent and are reposted to the main thread. For
 * data subscriptions only, location fixes and alarms start an automatic test once the player is
 * idle and the settings, operator, battery and delay checks pass, while a media-URI request forces
 * a manual test. Each test sets currentOrigin and the latest test date before playing. The player
 * listener then wraps each VideoSessionStats with that origin and the cell data that emitSnapshot
 * supplies.
 */
package com.zalrobex.weplansdk

import android.os.Handler
import android.os.Looper

import com.zalrobex.utils.logger.Logger

internal class VideoTestScheduler(private val player: MediaPlayer<*>,
                                  private val sdkSubscription: SdkSubscription,
                                  private val telephonyRepository: TelephonyRepository,
                                  repositoryProvider: RepositoryProvider,
                                  eventDetectorProvider: EventHub) : SnapshotProducer<VideoAnalysisSource>(sdkSubscription, repositoryProvider, eventDetectorProvider, telephonyRepository) {

    /**
     * Merges the analysis, host info and cell data by delegation, so one object serves as the
     * emitted VideoAnalysisSource.
     */
    private class VideoAnalysisWrapper(override val videoAnalysis: VideoSessionStats,
                                       private val hostInfo: HostInfo,
                                       private val eventualData: CellEventSource): VideoAnalysisSource, CellEventSource by eventualData, HostInfo by hostInfo {

        override fun toString(): String = VideoAnalysisSource.VideoAnalysisDefaults.defaultValue(this)
    }

    /**
     * startVideoTest sets this and app-supplied analyses reset it; the player listener reads it,
     * so results carry the origin of the most recent test.
     */
    private var currentOrigin: KpiOrigin = KpiOrigin.Unknown

    init {
        player.addListener(object : VideoAnalysisListener {
            override fun onVideoAnalysis(videoAnalysis: VideoSessionStats) {
                emitSnapshot {
                    VideoAnalysisWrapper(videoAnalysis, HostInfo.OriginHolder(currentOrigin), it)
                }
            }

            override fun onMediaUri(mediaUri: String) {
            }
        })
    }

    private val videoTestManagerLazy = lazy { repositoryProvider.getLatestTestDateRepository() }
    private fun loadVideoTestManager() = videoTestManagerLazy.value

    private val batteryDataSourceLazy = lazy { eventDetectorProvider.getStream(TriggerEvent.DeviceBatteryEvent) }
    private fun loadBatteryDataSource() = batteryDataSourceLazy.value

    override fun notifyEvent(event: Any?) {
        // Every event is reposted to the main looper, so handleEvent and the player calls it makes
        // run on the main thread after notifyEvent returns.
        Handler(Looper.getMainLooper()).post { handleEvent(event) }
    }

    private fun handleEvent(event: Any?) {

        // Without a data subscription every event is ignored, manual requests included.
        if(sdkSubscription.isDataSubscription.not()) return

        when (event) {
            is LocationProvider -> {
                // A location event triggers the check only when it carries a position.
                if (event.hasLocation()) {
                    startVideoTestIfPossible()
                }
            }
            is AlarmType2 -> {
                startVideoTestIfPossible()
            }
            is ActionResult.VideoAnalysisResult -> {
                notifyVideoAnalysis(event.value)
            }
            is ActionResult.MediaUriResult -> {
                // Manual requests skip canRunVideoTest, and forceTest lets them play even while
                // the player is busy.
                startVideoTest(mediaUri = resolveMediaUri(event),
                    forceTest = true,
                    settings = loadVideoTestManager().getSettings(),
                    origin = KpiOrigin.SdkManual
                )
            }
        }
    }

    private fun resolveMediaUri(mediaUriEvent: ActionResult.MediaUriResult): String {
        val mediaUri = mediaUriEvent.mediaUri
        // An empty URI is replaced by a random URI for the current network; if that list is empty
        // too, an empty string is passed on.
        return if (mediaUri.isEmpty()) getMediaUriListForNetwork(loadVideoTestManager().getSettings()).randomOrNull() ?: "" else mediaUri
    }

    /**
     * Defaults are evaluated on each call, so battery data (EmptyBatteryInfo when none), operator
     * info and settings are read fresh.
     */
    private fun startVideoTestIfPossible(
        batteryInfo: BatteryInfo = loadBatteryDataSource().getCurrentData() ?: BatteryInfo.EmptyBatteryInfo,
        netConnectionInfo: NetworkOperatorInfo2 = telephonyRepository.networkOperatorInfo,
        settings: VideoTestConfig = loadVideoTestManager().getSettings()
    ) {

        if (canRunVideoTest(
                settings,
                batteryInfo,
                netConnectionInfo
        )) {
            val mediaUri = getMediaUriListForNetwork(settings).randomOrNull()
            if (mediaUri == null) {
                Logger.Log.info("No uri available for video test")
            } else {
                startVideoTest(mediaUri, false, settings, KpiOrigin.SdkAuto)
            }
        }
    }

    private fun normalizeOperatorCode(operatorCode: String): String {
        // Pads to five characters with X, then keeps the first three: "21407" gives "214", and
        // "31" becomes "31XXX" and then "31X".
        return operatorCode.padEnd(5, 'X').substring(0,3)
    }

    private fun isNetworkOperatorSupported(settings: VideoTestConfig, networkOperator: String): Boolean {
        val supportedList = settings.networkOperatorList
        // Entries are grouped by three-character prefix, and the operator matches if its group
        // holds its full code or the bare prefix: ["214"] accepts "21407", while ["21401"] rejects
        // it.
        val supportedDictionary = supportedList.groupBy { normalizeOperatorCode(it) }
        val operatorCode = normalizeOperatorCode(networkOperator)
        val isSupported = supportedDictionary[operatorCode]?.let {
            it.contains(networkOperator) || it.contains(operatorCode)
        } ?: false
        return isSupported
    }

    private fun getMediaUriListForNetwork(settings: VideoTestConfig): List<String> {
        // Unknown yields no URIs, so automatic tests only log that none is available.
        return when(getEventualState()) {
            NetworkGeneration.MobileWifi -> settings.mediaUriListWifi
            NetworkGeneration.Mobile2G -> settings.mediaUriList2G
            NetworkGeneration.Mobile3G -> settings.mediaUriList3G
            NetworkGeneration.Mobile4G -> settings.mediaUriList4G
            NetworkGeneration.Mobile5G -> settings.mediaUriList5G
            NetworkGeneration.Unknown -> emptyList()
        }
    }

    private fun canRunVideoTest(settings: VideoTestConfig,
                                batteryInfo: BatteryInfo,
                                netConnectionInfo: NetworkOperatorInfo2): Boolean {

        // Because && short-circuits, only the first failing check logs; with delayTimeMinutes 30,
        // a test 20 minutes ago still blocks.
        val isPlaying = player.isPlaying()
        if(isPlaying) Logger.Log.tag("Video").info("Player is currently playing another media")
        // Each failing condition is logged before the check stops
        val conditionsMeet = !isPlaying &&
                settings.autoTestPeriodically().also { if (!it) Logger.Log.tag("Video").info("Can not test automatically") } &&
                isNetworkOperatorSupported(settings, netConnectionInfo.networkOperator).also { if (!it) Logger.Log.tag("Video").info("Country not supported to generate video test") } &&
                settings.batteryStatusList.contains(batteryInfo.status).also { if (!it) Logger.Log.tag("Video").info("Current BatteryStatus not suitable for video testing") } &&
                loadVideoTestManager().getLatestTestDate().plusMinutes(settings.delayTimeMinutes).isBeforeNow().also { if (!it) Logger.Log.tag("Video").info("Delay restrictions not meet") }

        if(conditionsMeet) {
            Logger.Log.tag("Video").info("Conditions meet for video analysis")
        }
        return conditionsMeet
    }

    /**
     * App-reported analyses reset the origin and serve as their own host info, unlike player
     * results, which use OriginHolder.
     */
    private fun notifyVideoAnalysis(videoAnalysis: SdkSettingsEntity) {
        Logger.Log.info("Notifying VideoAnalysis from app")
        currentOrigin = KpiOrigin.Unknown
        emitSnapshot {
            VideoAnalysisWrapper(videoAnalysis, videoAnalysis, it)
        }
    }


    private fun startVideoTest(mediaUri: String, forceTest: Boolean, settings: VideoTestConfig, origin: KpiOrigin) {
        // A busy player blocks only automatic tests; forced tests call play anyway.
        if(player.isPlaying() && !forceTest) return
        currentOrigin = origin
        // The test date is recorded before playback starts, so the delay window counts from this
        // start.
        loadVideoTestManager().updateLatestTestDate()

        player.play(mediaUri, settings.finishOnBufferLoad())
    }
}
