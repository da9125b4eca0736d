/*
 * Tracks a connected flag and declares bind, unbind, start and stop operations.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.gateway.SdkCommunicator

interface ServiceController<SERVICE> : SdkCommunicator {
    var connected: Boolean
    fun bind()
    fun unbind()
    fun start()
    fun stop()
}
