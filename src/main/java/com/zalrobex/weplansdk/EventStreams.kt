/*
 * Provides the primary and secondary configuration requests and builds a serialized request for a
 * KPI's syncable data in a given batch format.
 */
package com.zalrobex.weplansdk

interface EventStreams {

    val primaryStream: RequestWithCallback<SdkConfiguration>

    fun <DATA : SdkInfo2> createSerializedStream(data: SyncableDataManager<DATA>, kpi: SdkEventType2<*, *>, serializationMethod: BatchFormat): RequestWithCallback<Any>

    val secondaryStream : RequestWithCallback<SdkConfiguration>
}
