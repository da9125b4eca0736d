/*
 * Runs a download through a connection and a DeviceEventSource made by the injected factories, and
 * sends their errors to one callback. setCallback both stores the callback and starts the work:
 * startDownload builds the connection and tester on a new thread. Because of that, start and stop
 * only reach a tester once that thread has assigned one. Byte counts reported by the tester go
 * into accumulatedBytes. The stopped flag blocks a later startup, and also one still in progress,
 * from creating a tester.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

internal class RetryingDownloader(private val createConnection: () -> SpeedTestConnection,
                         private val createTester: (SpeedTestConnection) -> DeviceEventSource) : CallbackSetter<(Throwable) -> Unit>, Lifecycle {
    private var connection: SpeedTestConnection? = null
    private var tester: DeviceEventSource? = null

    private var accumulatedBytes = 0L
    private var currentBytes = 0L

    private var stopped = false

    /**
     * The default ignores errors, so any error raised before setCallback(callback) is dropped.
     */
    private var onErrorCallback: (Throwable) -> Unit = EmptyErrorCallback::onError

    /**
     * After stop this returns at once. Otherwise the connection is built off the calling thread.
     */
    private fun startDownload() {
        if (stopped) return

        object : Thread() {
            override fun run() {
                fun close() {
                    try {
                        connection?.close()
                    } catch (ignored: Throwable) {}
                }
                // Release any previous connection and tester before opening a new one
                close()
                tester?.cancel()
                accumulatedBytes = 0
                try {
                    val newConnection = createConnection()
                    connection = newConnection
                    // The flag is checked again because stop may run while createConnection is
                    // still working. In that case the new connection is closed and no tester is
                    // made.
                    if (!stopped) {
                        val newTester = createTester(newConnection)
                        tester = newTester
                        newTester.setCallback(object : TransferCallback {
                            override fun onError(throwable: Throwable) {
                                Logger.info("Downloader died")
                                onErrorCallback(throwable)
                            }
                            override fun onBytesTransferred(bytes: Long) {
                                // The value is replaced, not added, so the count is whatever total
                                // the tester reported last.
                                accumulatedBytes = bytes
                            }
                            override fun onEnd() {
                            }
                        })

                    } else {
                        try {
                            newConnection.close()
                        } catch (ignored: Throwable) {}
                    }
                } catch (throwable: Throwable) {
                    // A failure in either factory or in setCallback closes the connection and is
                    // reported to the error callback.
                    Logger.info("${tester?.getSourceName()} hard fail")
                    close()
                    onErrorCallback(throwable)
                }
            }
        }.start()
    }

    override fun start() {
        currentBytes = 0L
        accumulatedBytes = 0L
        // This does nothing until the background thread has created a tester.
        tester?.restart()
    }

    override fun stop() {
        stopped = true
        tester?.cancel()
    }

    override fun getElapsedMillis(): Long {
        return currentBytes + accumulatedBytes
    }

    override fun setCallback(callback: (Throwable) -> Unit) {
        onErrorCallback = callback
        startDownload()
    }

    override fun join() {
        // Polls with ThreadSleeper until startDownload has assigned a tester, and only then waits
        // on it.
        while (tester == null) ThreadSleeper.sleep(0, 100)
        try {
            tester?.join()
        } catch (ignored: Throwable) {}
    }

}
