/*
 * Sends a series of pings to a server on a background thread started from the constructor, so a
 * subclass's hooks may run as soon as the object exists. Each ping result goes to the subclass's
 * onPing or onFail, decrements remainingPings, and ends the series with onFinish when the count
 * reaches zero or the hook returns false. awaitCallbackReady lets a caller block until the ping
 * callback exists and then join it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

@Suppress("Deprecation")
abstract class Pinger(
    private val userAgent: String,
    private val server: String,
    private val path: String,
    private val settings: ConnectionPingConfig
) {

    /**
     * A non-positive countPing is raised to one ping; with 3, the third hook call drops the count
     * to 0 and triggers onFinish.
     */
    private var remainingPings: Int = settings.countPing.takeIf { it > 0 } ?: 1
    private var finished = false

    private var currentPing: SpeedTestConnection? = null
    private var pingCallback: PingCallback? = null

    init {
        startPinging()
    }

    fun awaitCallbackReady() {
        // Waits in a loop until the worker thread assigns pingCallback; errors from join are
        // swallowed.
        while (pingCallback == null) {
            ThreadSleeper.sleep(0L, 100)
        }

        try {
            pingCallback?.join()
        } catch (e: Throwable) {
            // Join failures are ignored
        }
    }

    private fun startPinging() {
        if (finished) return

        currentPing?.close()

        object : Thread() {
            override fun run() {
                pingCallback?.onStart()

                if (remainingPings <= 0) return
                try {
                    val pingExecutor = SpeedTestConnection(userAgent, server, settings.connectionSettings)

                    currentPing = pingExecutor
                    if (finished) {
                        pingExecutor.close()
                        return
                    }

                    pingCallback = object: PingCallback(pingExecutor, path) {
                        override fun onFail(throwable: Throwable): Boolean {
                            val ok = this@Pinger.onFail(throwable)

                            remainingPings -= 1
                            val shouldContinue = remainingPings > 0 && ok
                            if (!shouldContinue) {
                                this@Pinger.onFinish()
                            }
                            return shouldContinue
                        }

                        override fun onPing(ns: Long): Boolean {
                            val ok = this@Pinger.onPing(ns)

                            remainingPings -= 1
                            val shouldContinue = remainingPings > 0 && ok
                            if (!shouldContinue) {
                                this@Pinger.onFinish()
                            }
                            return shouldContinue
                        }
                    }
                } catch (e: Throwable) {
                    // Any setup failure, such as the connection constructor throwing, zeroes the
                    // count and reports onFinish once.
                    Logger.info("Pinger hard fail")
                    currentPing?.close()
                    remainingPings = 0
                    onFinish()
                }
            }
        }.start()

    }

    abstract fun onPing(ns: Long): Boolean
    abstract fun onFail(throwable: Throwable): Boolean
    abstract fun onFinish()

}
