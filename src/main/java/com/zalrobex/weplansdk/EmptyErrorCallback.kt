/*
 * An error handler that discards every Throwable passed to it.
 */
package com.zalrobex.weplansdk

internal object EmptyErrorCallback {
    fun onError(it: Throwable) {}
}
