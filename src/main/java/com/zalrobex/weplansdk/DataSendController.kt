/*
 * Defines a controller that reports data sending progress to a Listener. listening wraps plain
 * lambdas into a Listener, installs it with setListener and returns the controller itself as a
 * Refreshable2. getListenerOrDefault lets callers send events without a null check, because it
 * falls back to a listener that ignores them.
 */
package com.zalrobex.weplansdk

interface DataSendController : CallbackRegistrar<DataSendController.Listener> {

    interface Listener {
        fun onDataSentStart()
        fun onAllDataSentOk()
        fun onDataBatchSentOk()
        fun onDataBatchRejected()
        fun onDataBatchSentError(error: ErrorType)
        fun onMaxRetryReached()
    }

    fun setListener(listener: Listener)

    fun getListener(): Listener?

    fun getListenerOrDefault(): Listener = getListener() ?: EmptyListener()

    /**
     * Every hook except maxRetryReached defaults to doing nothing, so maxRetryReached is the only
     * argument a caller must pass.
     */
    fun listening(
        dataSentStart: () -> Unit = {},
        allDataSentOk: () -> Unit = {},
        dataBatchSentOk: () -> Unit = {},
        dataBatchRejected: () -> Unit = {},
        dataBatchSentError: (ErrorType) -> Unit = {},
        maxRetryReached: () -> Unit
    ): Refreshable2 {
        setListener(object : Listener {
            override fun onDataSentStart() {
                dataSentStart.invoke()
            }

            override fun onAllDataSentOk() {
                allDataSentOk.invoke()
            }

            override fun onDataBatchSentOk() {
                dataBatchSentOk.invoke()
            }

            override fun onDataBatchRejected() {
                dataBatchRejected.invoke()
            }

            override fun onDataBatchSentError(error: ErrorType) {
                dataBatchSentError.invoke(error)
            }

            override fun onMaxRetryReached() {
                maxRetryReached.invoke()
            }
        })
        return this
    }

    /**
     * A new instance is created on each getListenerOrDefault call when no listener is set, and it
     * ignores every event.
     */
    private class EmptyListener : Listener {
        override fun onDataSentStart() = Unit
        override fun onAllDataSentOk() = Unit
        override fun onDataBatchSentOk() = Unit
        override fun onDataBatchRejected() = Unit
        override fun onDataBatchSentError(error: ErrorType) = Unit
        override fun onMaxRetryReached() = Unit
    }
}
