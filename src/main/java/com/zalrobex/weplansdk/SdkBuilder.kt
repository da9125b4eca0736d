package com.zalrobex.weplansdk

/**
 * Last step of the WeplanSdk setup: more listeners can be added before enable() starts the SDK.
 */
interface SdkBuilder : ListenerEnabler {
    fun enable()
}
