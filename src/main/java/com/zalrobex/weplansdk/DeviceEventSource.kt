package com.zalrobex.weplansdk

/**
 * A lifecycle-bound source that takes a TransferCallback and is identified by name.
 */
internal interface DeviceEventSource : Lifecycle,
                              CallbackSetter<TransferCallback> {
    fun getSourceName(): String
}
