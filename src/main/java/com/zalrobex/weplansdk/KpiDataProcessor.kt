/*
 * Declares the two ways a KPI's data becomes a request with a callback: aggregating a syncable
 * data manager, or processing one sync request body.
 */
package com.zalrobex.weplansdk

interface KpiDataProcessor {

    fun <DATA : SdkInfo2> aggregate(aggregatedInfo: SyncableDataManager<DATA>, kpi: SdkEventType2<*, *>): RequestWithCallback<Any>

    fun processEvent(kpiDataEvent: SyncRequestBody<Any>, kpi: SdkEventType2<*, *>): RequestWithCallback<Any>

}
