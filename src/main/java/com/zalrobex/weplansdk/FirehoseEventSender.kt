/*
 * Turns aggregated KPI data and single SDK events into requests that either go to Firehose or are
 * only written to the log, serializing every record to a JSON line. Batch data goes through
 * aggregate, which builds a Gson carrying a serializer for the event type, while single events use
 * one shared Gson. Both paths check the injected sync settings, which the class also exposes by
 * delegation, and the stream's serialization format before choosing the sender.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.server.serializer.SdkSyncEventSerializer
import com.zalrobex.utils.logger.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class FirehoseEventSender(
    private val context: Context,
    private val firehoseSettingsRepository: SyncSettings,
    private val gsonBuilder: GsonBuilder
): KpiEventHandler, SyncSettings by firehoseSettingsRepository {

    private val gson: Gson by lazy { gsonBuilder.create() }
    /**
     * Each call registers an SdkSyncEventSerializer for the given event type on the shared builder
     * and creates a Gson from it.
     */
    private val gsonFactory: (SdkEventType2<*, *>) -> Gson = {
        gsonBuilder
            .registerTypeAdapter(
                CompositeSdkInfo::class.java,
                SdkSyncEventSerializer(it))
            .create()
    }

    override fun <DATA: SdkInfo2> aggregate(
        aggregatedInfo: SyncableDataManager<DATA>,
        kpi: SdkEventType2<*, *>
    ): RequestWithCallback<Any> {
        val kpiStream = KpiType2.fromKpi(kpi, BatchFormat.AsBatch)

        // A real send needs no sync in progress and a batch-format stream; anything else is only
        // logged and then reported as aborted.
        return if (!firehoseSettingsRepository.isSyncing() && kpiStream.serializationMethod == BatchFormat.AsBatch) {
            FirehoseSender(context, FirehoseBatchPayload(gsonFactory(kpi), kpiStream, aggregatedInfo.createSyncItems(firehose = true)))
        } else {
            FirehoseLogSender(kpiStream, FirehoseBatchPayload(gsonFactory(kpi), kpiStream, aggregatedInfo.createSyncItems(firehose = true)))
        }
    }

    override fun processSdkEvent(sdkDataEvent: SyncRequestBody<Any>, stream: KpiType2): RequestWithCallback<Any> {
        // Single events are sent only when the stream uses the array-of-events format.
        return if (!firehoseSettingsRepository.isSyncing() && stream.serializationMethod == BatchFormat.AsArrayEvents) {
            FirehoseSender(context, FirehoseBatchPayload(gson, stream, listOf(sdkDataEvent)))
        } else {
            FirehoseLogSender(stream, FirehoseBatchPayload(gson, stream, listOf(sdkDataEvent)))
        }
    }

    private class FirehoseLogSender(private val stream: KpiType2,
                                    private val data: FirehoseRecordBatch<Any>
    ): RequestWithCallback<Any> {


        private var callback: ResponseCallback<Any>? = null

        override fun getCommand(): Any {
            Logger.Log.info("Sending to $stream: \n${data.lines.joinToString(",\n", "[", "]")}")
            return Unit
        }

        // Only logs the payload, then reports the request as aborted
        override fun refresh() {
            getCommand()
            // Error code 600 signals the abort; without a subscribed callback nothing is reported.
            callback?.onError(600, ErrorType.ABORTED.message)
        }

        override fun subscribe(callback: ResponseCallback<Any>): Refreshable2 {
            this.callback = callback
            return this
        }
    }

    private class FirehoseBatchPayload(
        private val gson: Gson,
        override val stream: KpiType2,
        private val data: List<Any>
    ): FirehoseRecordBatch<Any> {

        /**
         * Records are serialized once, on the first read of lines.
         */
        private val jsonEntries: List<String> by lazy {
            data.map { gson.toJson(it) }
        }

        override val lines: List<String> get() = jsonEntries
    }

}
