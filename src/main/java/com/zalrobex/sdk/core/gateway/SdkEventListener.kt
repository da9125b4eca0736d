/*
 * Callback for one SdkEvent category; arg and extra are optional payload values that default to
 * null.
 */
package com.zalrobex.sdk.core.gateway

interface SdkEventListener<T: Any> {
    val type: SdkEvent
    fun onNewEvent(event: T, arg: Int? = null, extra: Any? = null)
}
