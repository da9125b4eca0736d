/*
 * Receives transferred byte counts, completion and errors, with each method empty by default so
 * implementers override only what they need.
 */
package com.zalrobex.weplansdk

internal interface TransferCallback {
    fun onBytesTransferred(bytes: Long) {}
    fun onEnd() {}
    fun onError(throwable: Throwable) {}
}
