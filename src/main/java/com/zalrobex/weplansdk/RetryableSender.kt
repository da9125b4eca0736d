/*
 * Sends data in a loop driven by refresh. On a background thread, refresh takes the next data and
 * checks that it can be sent, then builds a request and subscribes a RequestCallback to it.
 * Subclasses supply the data, the request and the handlers for success, error and invalid country,
 * and the listener is told about progress. attemptCount is shared by refresh and the callback: a
 * success resets it to zero, and once it reaches requestLimit the next refresh stops with
 * onMaxRetryReached. Every success or error calls refresh again, so sending goes on until canSend
 * fails or the limit is reached.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

@Suppress("UNCHECKED_CAST")
abstract class RetryableSender<DATA, RESPONSE>(
    private val requestLimit: Int = 1
) : DataSendController {

    private var listener: DataSendController.Listener? = null

    override fun setListener(listener: DataSendController.Listener) {
        this.listener = listener
    }

    override fun getListener(): DataSendController.Listener? = listener

    override fun subscribe(callback: DataSendController.Listener): Refreshable2 {
        setListener(callback)
        return this
    }

    /**
     * Counts the sends made since the last success; refresh compares it with requestLimit before
     * each send.
     */
    private var attemptCount: Int = 0

    abstract fun onSuccess(data: DATA)
    abstract fun onError(data: DATA)
    abstract fun onInvalidCountry(data: DATA)
    abstract fun splitData(data: DATA): DATA?
    abstract fun nextData(): DATA
    protected abstract fun canSend(data: DATA): Boolean
    abstract fun buildRequest(data: DATA): RequestWithCallback<RESPONSE>
    open fun onFinish(success: Boolean) {
    }

    override fun refresh() {
        doAsync {
            // With the default requestLimit of 1, one failed send makes the next refresh stop
            // here, while a success sets the count back to 0 so sending can go on.
            if (attemptCount >= requestLimit) {
                getListenerOrDefault().onMaxRetryReached()
                return@doAsync
            }
            val data = nextData()

            // When canSend is false there is nothing left to send, and this is reported as all
            // data sent.
            if (!canSend(data)) {
                getListenerOrDefault().onAllDataSentOk()
                return@doAsync
            }

            attemptCount++
            getListenerOrDefault().onDataSentStart()
            buildRequest(data).subscribe(createCallback(data)).refresh()
        }
    }

    private fun createCallback(data: DATA) = RequestCallback(data)

    private inner class RequestCallback(private val data: DATA) :
        ResponseCallback<RESPONSE> {

        override fun onSuccess(response: RESPONSE) {
            // reset attempt count when success
            attemptCount = 0

            doAsync {
                this@RetryableSender.onSuccess(data)
                getListenerOrDefault().onDataBatchSentOk()

                onFinish(true)
                // The next round is posted to the UI thread, and refresh then moves the work back
                // to a background thread.
                uiThread {
                    refresh()
                }
            }
        }

        // Code 404 always counts as an unreachable host, and the message is not read. For any
        // other code, the error type is taken from the message text.
        override fun onError(code: Int, message: String) {
            when (code) {
                404 -> {
                    this@RetryableSender.onError(data)
                    getListenerOrDefault().onDataBatchSentError(ErrorType.UNREACHABLE_HOST)
                }
                else -> {
                    when (val errorType = ErrorType.fromMessage(message)) {
                        ErrorType.DATA_LIMIT -> {
                            // Setting the count to requestLimit makes the refresh at the end of
                            // this method stop with onMaxRetryReached. A split batch, if there is
                            // one, is still sent directly with its own callback, and its result
                            // starts its own round.
                            attemptCount = requestLimit
                            Logger.info("Data Limit Error detected in SendData")
                            val dataSplit = this@RetryableSender.splitData(data)
                            if (dataSplit != null) {
                                buildRequest(dataSplit).subscribe(createCallback(dataSplit))
                                    .refresh()
                            } else {
                                this@RetryableSender.onError(data)
                            }
                        }
                        ErrorType.ABORTED,
                        ErrorType.UNAUTHORIZED,
                        ErrorType.UNREACHABLE_HOST,
                        ErrorType.BAD_REQUEST_EXCEPTION,
                        ErrorType.UNKNOWN -> {
                            this@RetryableSender.onError(data)
                            getListenerOrDefault().onDataBatchSentError(errorType)
                        }

                        ErrorType.BAD_NETWORK_COUNTRY_ISO -> {
                            this@RetryableSender.onInvalidCountry(data)
                            getListenerOrDefault().onDataBatchRejected()
                        }
                    }
                }
            }

            // Every error path ends with onFinish(false) and another refresh.
            this@RetryableSender.onFinish(false)
            Logger.info("$code: ${message ?: "Error sending data"}")

            this@RetryableSender.refresh()
        }
    }

}
