/*
 * Builds the requests that sync SDK data with the backend. Both stream getters first call
 * sdkAccountRepository.stop(), then, with valid client credentials, build an SDK snapshot and hand
 * it to api.login or api.register. createSerializedStream picks array-event or batch sending for a
 * KPI, and both senders go through firehose instead of api whenever firehose.canTriggerLogin is
 * true. Whenever there is nothing to send or no valid credentials, an EmptyRequest is returned,
 * which reports an aborted error only when refreshed.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.utils.logger.Logger

internal class KpiDataSender(
    private val context: Context,
    private val api: LoginRepository2,
    private val firehose: KpiEventHandler,
    private val sdkIdentityRepository: BlockingValueProvider,
    private val clientCredentials: ClientCredentials2,
    private val sdkAccountRepository: SdkAccountHolder,
    private val permissionRepository: PermissionRepository
) : EventStreams {

    override val primaryStream: RequestWithCallback<SdkConfiguration>
        get() {

            sdkAccountRepository.stop()

            // Invalid credentials skip both the snapshot build and the network call.
            return if (clientCredentials.isValid) {
                val sdkSnapshot = sdkIdentityRepository.get().buildSdkSnapshot(
                    context,
                    clientCredentials,
                    permissionRepository
                )

                api.login(sdkSnapshot)
            } else {
                EmptyRequest()
            }

        }

    override val secondaryStream: RequestWithCallback<SdkConfiguration>
        get() {

            sdkAccountRepository.stop()

            return if (clientCredentials.isValid) {
                val sdkSnapshot = sdkIdentityRepository.get().buildSdkSnapshot(
                    context,
                    clientCredentials,
                    permissionRepository
                )

                api.register(sdkSnapshot)
            } else {
                EmptyRequest()
            }
        }

    private fun <DATA: SdkInfo2> sendBatchData(
        data: SyncableDataManager<DATA>,
        kpi: SdkEventType2<*, *>
    ): RequestWithCallback<Any> {
        val useFirehose = firehose.canTriggerLogin
        return if (data.hasDataToSync())
            if (useFirehose) firehose.aggregate(data, kpi) else api.aggregate(data, kpi)
        else
            EmptyRequest()
    }

    private fun <DATA: SdkInfo2> sendArrayEvents(
        data: SyncableDataManager<DATA>,
        kpi: SdkEventType2<*, *>
    ): RequestWithCallback<Any> {
        val useFirehose = firehose.canTriggerLogin
        // The firehose flag shapes the request body as well as choosing its destination, and the
        // body is built before hasDataToSync is checked.
        val payload = data.createSyncRequest(useFirehose).asObjectPe()
        return if (data.hasDataToSync())
            if (useFirehose) firehose.processEvent(payload, kpi) else api.processEvent(payload, kpi)
        else
            EmptyRequest()
    }

    override fun <DATA: SdkInfo2> createSerializedStream(
        data: SyncableDataManager<DATA>,
        kpi: SdkEventType2<*, *>,
        serializationMethod: BatchFormat
    ): RequestWithCallback<Any> {
        Logger.info("Request to send data of kpi ${kpi.readableName} as ${serializationMethod.readableName}")
        // As a when expression this must cover every BatchFormat case; Unknown sends nothing.
        return when (serializationMethod) {
            BatchFormat.AsArrayEvents -> sendArrayEvents(data, kpi)
            BatchFormat.AsBatch -> sendBatchData(data, kpi)
            BatchFormat.Unknown -> EmptyRequest()
        }
    }

    /**
     * Request with no command: subscribe keeps one callback, a later subscribe replacing it, and
     * returns itself; refresh reports error code 600 with the ABORTED message, or does nothing if
     * nobody has subscribed.
     */
    private class EmptyRequest<T> : RequestWithCallback<T> {

        private var callback: ResponseCallback<T>? = null

        override fun getCommand(): T? {
            return null
        }

        override fun subscribe(callback: ResponseCallback<T>): Refreshable2 {
            this.callback = callback

            return this
        }

        override fun refresh() {
            getCommand()

            this.callback?.onError(600, ErrorType.ABORTED.message)
        }

    }

    /**
     * Unchecked cast: generic types are erased at runtime, so this only relabels the body for the
     * Any-typed senders and checks nothing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <DATA> SyncRequestBody<DATA>.asObjectPe(): SyncRequestBody<Any> = this as SyncRequestBody<Any>
}
