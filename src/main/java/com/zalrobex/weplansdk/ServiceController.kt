package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.gateway.SdkCommunicator

/**
 * SERVICE appears only as a type parameter; none of these members take or return it.
 */
interface ServiceController<SERVICE> : SdkCommunicator {
    fun start()
    fun stop()
    fun restart()
    fun isRunning(): Boolean
    fun release()
}
