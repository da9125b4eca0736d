/*
 * Sleeps the current thread, and runCatching discards any exception, such as an interruption or a
 * negative timeout.
 */
package com.zalrobex.weplansdk

object ThreadSleeper {

    fun sleep(timeout: Long) {
        runCatching {
            Thread.sleep(timeout)
        }
    }

    fun sleep(millis: Long, nanos: Int) {
        runCatching {
            Thread.sleep(millis, nanos)
        }
    }

}
