/*
 * Builder step that registers a callback and returns the SDK builder.
 */
package com.zalrobex.weplansdk

interface ListenerEnabler {
    fun listening(callback : WeplanSdkCallback): SdkBuilder
}
