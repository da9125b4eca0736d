/*
 * Converts the phone-state stream's per-subscription events into multi-SIM service-state stats for
 * the stats layer.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat

class ServiceStateEventSource(context: Context,
                              private val eventDetector: EventSource2<SubscriptionEvents<SdkDataBridge>> = context.getDataConnectivityRepository().phoneStateStream)
    : StatsEventDetector<SubscriptionEvents<SdkDataBridge>, MultiSimEventStat<ServiceStateStat>>() {

    override val source: EventSource2<SubscriptionEvents<SdkDataBridge>> = eventDetector

    override fun toStatsEvent(sdkEvent: SubscriptionEvents<SdkDataBridge>): MultiSimEventStat<ServiceStateStat> =
        sdkEvent.toMultiSimEventStat()
}
