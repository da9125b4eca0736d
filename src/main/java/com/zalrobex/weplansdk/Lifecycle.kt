package com.zalrobex.weplansdk

/**
 * Start and stop control, plus join and elapsed time in milliseconds.
 */
interface Lifecycle {
    fun start()
    fun stop()
    fun join()
    fun getElapsedMillis(): Long
}
