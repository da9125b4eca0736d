/*
 * A component that can be started, reports whether it is running, and accepts a Boolean callback.
 */
package com.zalrobex.weplansdk

interface Startable2 {
    fun start()
    fun setCallback(callback: (Boolean) -> Unit)
    fun isRunning(): Boolean
}
