/*
 * Runs a ping for one subscription when selected events arrive, and emits the result as a
 * snapshot. notifyEvent filters events and picks the settings. notifyPingInfo checks readiness,
 * whether the subscription carries data and the executor's canPing, then pings on a background
 * thread through doAsync. A non-null PingReport is combined with the current network type and the
 * eventual data from emitSnapshot into a PingEventData. The ping executor and the call-status
 * stream are fetched lazily, on first use.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class PingSubscriberImpl(
    private val sdkSubscription: SdkSubscription,
    telephonyRepository: TelephonyRepository,
    eventDetectorProvider: EventHub,
    repositoryProvider: RepositoryProvider
) : SnapshotProducer<NetworkCellInfo>(sdkSubscription, repositoryProvider, eventDetectorProvider, telephonyRepository) {

    /**
     * Inside this initializer the name repositoryProvider resolves to the constructor parameter,
     * not to the same-named property below.
     */
    private val repositoryLazy: Lazy<PingExecutor2> = lazy { repositoryProvider.getPingExecutor() }
    private val eventDetectorLazy: Lazy<DataSourceListener<NetworkInfo2>> = lazy { eventDetectorProvider.callStatusStream }

    /**
     * This property shadows the constructor parameter in member bodies, so canPing, executePing
     * and getSettings all go to the lazily created PingExecutor2.
     */
    private val repositoryProvider: PingExecutor2
        get() = repositoryLazy.value
    /**
     * Delegates to the same Lazy as eventDetectorLazy, so every access returns one shared stream
     * instance.
     */
    private val eventDetectorProvider: DataSourceListener<NetworkInfo2> by eventDetectorLazy

    /**
     * The && chain short-circuits, so canPing is consulted only when the producer is ready and the
     * subscription is a data subscription.
     */
    private fun shouldPing(settings: RequestConfig): Boolean {
        return isReady() && sdkSubscription.isDataSubscription && repositoryProvider.canPing(settings)
    }

    private fun notifyPingInfo(settings: RequestConfig) {
        // The check runs on the caller's thread, so a rejected ping never schedules background
        // work.
        if (!shouldPing(settings)) return
        doAsync {
            Logger.tag("Ping")
                .info("Calculating Ping Info for Carrier ${sdkSubscription.carrierName}...")
            // When executePing returns null, the elvis branch only logs and no snapshot is
            // emitted.
            repositoryProvider.executePing(settings)?.let { pingResult ->
                Logger.tag("Ping")
                    .info("Notifying Ping Info")

                // Falls back to NETWORK_TYPE_UNKNOWN when the call-status stream yields no
                // snapshot for this subscription.
                val networkType =
                    eventDetectorProvider.createSnapshot(sdkSubscription)?.let { it.network } ?: NetworkType.NETWORK_TYPE_UNKNOWN
                // emitSnapshot supplies the eventual data, to which PingEventData delegates every
                // CellEventSource member.
                emitSnapshot { eventualData ->
                    PingEventData(
                        pingInfo = pingResult,
                        network = networkType,
                        eventualData = eventualData
                    )
                }
            } ?: Logger.tag("Ping").info("Null Ping Info")
        }
    }

    // Same settings, but without any ban time
    private fun wrapSettings(settings: RequestConfig): RequestConfig {
        // Each getter reads the wrapped settings at call time instead of copying them, so only
        // banTimeInMinutes differs from the original.
        return object : RequestConfig {
            override val banTimeInMinutes: Int
                get() = 0

            override val count: Int
                get() = settings.count

            override val intervalInSeconds: Double
                get() = settings.intervalInSeconds

            override val randomUrl: String
                get() = settings.randomUrl

            override val urlList: List<String>
                get() = settings.urlList

            override fun saveRecords(): Boolean = settings.saveRecords()
        }
    }

    /**
     * Only the ping action (ActionResult.Finished) pings with zero ban time; the listed events use the stored settings and any
     * other event is ignored.
     */
    override fun notifyEvent(event: Any?) {
        when (event) {
            is PowerEvent -> if (event == PowerEvent.PowerOn) {
                notifyPingInfo(repositoryProvider.getSettings())
            }
            is ScreenState -> if (event == ScreenState.ACTIVE) {
                notifyPingInfo(repositoryProvider.getSettings())
            }
            is ReportingConfigProvider -> if (event.reportingSettings is CallState.OffhookState) {
                notifyPingInfo(repositoryProvider.getSettings())
            }
            is CallState -> if (event is CallState.OffhookState) {
                notifyPingInfo(repositoryProvider.getSettings())
            }
            is NetworkType,
            is DetectedActivityType,
            is LocationProvider,
            is AlarmType2 -> {
                notifyPingInfo(repositoryProvider.getSettings())
            }
            // Compared by equality rather than type, so only this exact ActionResult value takes
            // the zero-ban path.
            ActionResult.Finished -> notifyPingInfo(wrapSettings(repositoryProvider.getSettings()))
        }
    }

    /**
     * Holds the ping result and network type, and forwards all CellEventSource members to
     * eventualData by interface delegation.
     */
    private class PingEventData(override val pingInfo: PingReport, override val network: NetworkType,
                                private val eventualData: CellEventSource)
        : NetworkCellInfo, CellEventSource by eventualData
}
