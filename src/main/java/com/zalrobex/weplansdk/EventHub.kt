package com.zalrobex.weplansdk

/**
 * A single lookup point that maps every event type to the source that produces it. The named
 * streams are the ones callers read directly; each is the stream getStream gives for its event.
 */
interface EventHub {

    // Maps each trigger event to the source that emits it
    fun <T> getStream(event: TriggerEvent<T>): EventSource2<T>

    /**
     * The SdkEventType only decides the TriggerEvent at runtime, so the element type cannot be
     * known here and the result is star-projected.
     */
    fun getStreamByType(type: SdkEventType): EventSource2<*> {
        return getStream(TriggerEvent.fromType(type))
    }

    val networkStream: EventSource2<ConnectionType>
        get() = getStream(TriggerEvent.NetworkConnectionTypeEvent)

    val coverageStream: EventSource2<CoverageState>
        get() = getStream(TriggerEvent.NetworkCoverageStateEvent)

    val locationStream: EventSource2<Any>
        get() = getStream(TriggerEvent.SdkObjectEvent)

    val registrationStream: EventSource2<SdkAccount>
        get() = getStream(TriggerEvent.SdkUnitEvent) as EventSource2<SdkAccount>

    val cellStream: EventSource2<LocationProvider>
        get() = getStream(TriggerEvent.LocationProviderEvent)

    /**
     * The multi-SIM streams emit one event per subscription, so their TriggerEvent payload is
     * wrapped in SubscriptionEvents.
     */
    val phoneStateStream: DataSourceListener<SdkDataBridge>
        get() = getStream(TriggerEvent.NetworkCellCoverageEvent) as DataSourceListener<SdkDataBridge>

    val callStatusStream: DataSourceListener<NetworkInfo2>
        get() = getStream(TriggerEvent.NetworkInfoEvent) as DataSourceListener<NetworkInfo2>

    val screenStateStream: DataSourceListener<SdkDataSource>
        get() = getStream(TriggerEvent.NetworkSdkDataSourceEvent) as DataSourceListener<SdkDataSource>
}
