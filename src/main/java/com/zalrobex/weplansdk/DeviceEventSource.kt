package com.zalrobex.weplansdk

/**
 * A transfer thread that takes a TransferCallback and is identified by name. It has Lifecycle's
 * members except stop(), which is final in Thread: cancel() ends the transfer instead.
 */
internal interface DeviceEventSource : CallbackSetter<TransferCallback> {
    fun start()
    fun cancel()
    fun join()
    fun getElapsedMillis(): Long
    fun getSourceName(): String

    /**
     * Counts the transferred bytes from zero again, without stopping the transfer.
     */
    fun restart()
}
