/*
 * Routes generic KPI events to processSdkEvent. It turns the event type into a stream with
 * array-of-events batch format, so implementers only supply processSdkEvent.
 */
package com.zalrobex.weplansdk

interface KpiEventHandler: SyncSettings, KpiDataProcessor {
    override fun processEvent(kpiDataEvent: SyncRequestBody<Any>, kpi: SdkEventType2<*, *>): RequestWithCallback<Any> =
        processSdkEvent(
            sdkDataEvent = kpiDataEvent,
            stream = KpiType2.fromKpi(kpi, BatchFormat.AsArrayEvents)
        )

    fun processSdkEvent(sdkDataEvent: SyncRequestBody<Any>, stream: KpiType2): RequestWithCallback<Any>
}
