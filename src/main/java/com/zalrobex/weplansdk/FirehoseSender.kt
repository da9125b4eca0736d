/*
 * Sends one batch of records to an Amazon Kinesis Firehose stream in the background and reports
 * the outcome to a single subscribed callback. A caller subscribes a ResponseCallback and then
 * calls refresh. refresh checks the batch size, runs getCommand off the main thread, and posts
 * either the result or an error code and message on the UI thread. getCommand reads the stored
 * Firehose credential from the device repository, resolves the stream's region and builds a fresh
 * client for the send. On a client-type Amazon error, the stored credential is replaced by a
 * wrapper that reports its streams need refreshing.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.amazonaws.AmazonServiceException
import com.amazonaws.auth.AWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.services.kinesisfirehose.AmazonKinesisFirehoseClient
import com.amazonaws.services.kinesisfirehose.model.PutRecordBatchResult
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class FirehoseSender<DATA> constructor(
    private val context: Context,
    private val data: FirehoseRecordBatch<DATA>)
    : RequestWithCallback<Any> {

    /**
     * Only one callback is held; a later subscribe replaces the earlier one.
     */
    private var listener: ResponseCallback<Any>? = null

    /**
     * Resolved from the context's repository provider on the first read of settings.
     */
    private val sdkConfigLazy = lazy {
        context.repositoryProvider().getDeviceRepository2()
    }

    private val serverLazy = lazy {
        context.repositoryProvider().getServer()
    }

    private val settings: SdkAuthRepository
    get() = sdkConfigLazy.value

    private fun sendBatch(credential: FirehoseCredentials): PutRecordBatchResult {
        val credentials = toAWSCredentials(credential)
        // Uses the credential's region for this stream. If Region.getRegion returns null for it,
        // this falls back to the region that EmptyFirehoseCredentials gives for the same stream.
        val region =
            Region.getRegion(credential.getStreamRegion(data.stream))
                ?: Region.getRegion(
                    FirehoseCredentials.EmptyFirehoseCredentials.getStreamRegion(
                        data.stream
                    )
                )
        return createClient(credentials, region).putRecordBatch(data.toPutRecordBatchRequest(credential))
    }

    /**
     * Returns the batch result, or null when no credential is stored or the stored one is not
     * available. Exceptions from the send are not caught here; refresh handles them.
     */
    override fun getCommand(): Any? {
            val credentials = settings.getAmazonCredential()
            return if (credentials != null) {
                if (credentials.isAvailable()) {
                    val result = sendBatch(credentials)
                    Logger.Log.tag(AppName.name).info(
                        "[200] " + data.stream + " Data Sent to ["
                            + credentials.getStreamRegion(data.stream) + "]("
                            + credentials.getStreamName(data.stream) + ")"
                    )
                    result
                } else {
                    Logger.Log.tag(AppName.name).info("Amazon credentials not available")
                    null
                }
            } else {
                null
            }
        }

    private fun handleAmazonError(amazonServiceException: AmazonServiceException, stream: KpiType2) {

        // Only client-type errors change the stored credential; other error types fall through
        // with no action beyond the caller's log.
        when (amazonServiceException.errorType) {
            AmazonServiceException.ErrorType.Client -> {
                Logger.Log.tag(AppName.name).info("Amazon credential must be refreshed")
                val credential = settings.getAmazonCredential()
                if (credential != null) {
                    // Store a copy of the credential that asks for its streams to be refreshed.
                    settings.setAmazonCredential(CredentialWrapper(credential))
                }
            }
            else -> {
            }
        }
    }

    private fun toAWSCredentials(credential: FirehoseCredentials): AWSCredentials {
        return AwsCredentialsAdapter(credential)
    }

    /**
     * A new client is built for every batch, so the region is applied per send.
     */
    private fun createClient(credentials: AWSCredentials, region: Region): AmazonKinesisFirehoseClient {
        val client = AmazonKinesisFirehoseClient(credentials)
        client.setRegion(region)
        return client
    }

    override fun refresh() {
        doAsync {
            var result: Any? = null
            // Code 600 with UnknownError is what the callback gets when getCommand returns null or
            // throws anything other than AmazonServiceException.
            var errorCode = 600
            var errorMessage = "UnknownError"
            Logger.Log.tag(AppName.name).info("To " + data.stream + " = " + data.lines)
            // Oversized batches are never sent; they fail with code 700 and the data-limit
            // message.
            if(data.isSizeValid) {
                Logger.Log.info("Data Limit valid")
                try {
                    result = getCommand()
                } catch (e: AmazonServiceException) {
                    Logger.Log.tag(AppName.name).error(
                        e,
                        "[" + e.statusCode + "] Known error sending data to " + data.stream + " (errorCode: " + e.errorCode + ", message: " + e.errorMessage + ")"
                    )
                    // The HTTP status from Amazon becomes the reported code, for example 400 for a
                    // rejected request.
                    errorCode = e.statusCode
                    errorMessage = e.errorCode + " - " + e.errorMessage
                    handleAmazonError(e, data.stream)
                } catch (e: Exception) {
                    Logger.Log.tag(AppName.name).error(e, "[XXX] Unknown error sending data to " + data.stream)
                }
            } else {
                Logger.Log.info("Data Limit Error reached")
                errorMessage = ErrorType.DATA_LIMIT.message
                errorCode = 700
            }
            // listener is read here, after the send, so a callback subscribed while the send was
            // running still gets the outcome.
            uiThread {
                val sentResult = result
                // A null result always goes to onError; with no listener, neither callback runs.
                if (sentResult == null || listener == null) {
                    listener?.onError(errorCode, errorMessage)
                } else {
                    listener?.onSuccess(sentResult)
                }
            }
        }
    }

    /**
     * Returns this so the caller can chain refresh.
     */
    override fun subscribe(callback: ResponseCallback<Any>): Refreshable2 {
        this.listener = callback
        return this
    }

    /**
     * Hands the Firehose credential's key id and secret to the AWS SDK without copying them.
     */
    private class AwsCredentialsAdapter(private val credential: FirehoseCredentials): AWSCredentials {
        override fun getAWSAccessKeyId(): String {
            return credential.getAccessKeyId()
        }

        override fun getAWSSecretKey(): String {
            return credential.getKeySecret()
        }
    }

    /**
     * Delegates every value to the wrapped credential except needRefreshStream, which is always
     * true.
     */
    private class CredentialWrapper(private val amazonCredential: FirehoseCredentials): FirehoseCredentials {

        override fun getAccessKeyId(): String {
            return amazonCredential.getAccessKeyId()
        }

        override fun getExpireDate(): WeplanDate {
            return amazonCredential.getExpireDate()
        }

        override fun getKeySecret(): String {
            return amazonCredential.getKeySecret()
        }

        override fun getStreamName(firehoseStream: KpiType2): String? {
            return amazonCredential.getStreamName(firehoseStream)
        }

        override fun getStreamRegion(firehoseStream: KpiType2): String? {
            return amazonCredential.getStreamRegion(firehoseStream)
        }

        override fun needRefreshStream(): Boolean {
            return true
        }
    }

}
