/*
 * Contract for sending actions to the SDK and subscribing to its events. Typed init listeners are
 * cast unchecked to Any listeners and routed through the general add and remove methods.
 */
package com.zalrobex.sdk.core.gateway

interface SdkCommunicator {
    /**
     * Same request as the overload below, with a callback added; arg1 and arg2 default to 0.
     */
    fun requestSdkAction(
        sdkAction: SdkAction,
        arg1: Int = 0,
        arg2: Int = 0,
        sdkActionListener: () -> Unit
    )

    fun requestSdkAction(
        sdkAction: SdkAction,
        arg1: Int = 0,
        arg2: Int = 0
    )

    fun addSdkEventListener(eventListener: SdkEventListener<Any>)
    fun removeSdkEventListener(eventListener: SdkEventListener<Any>)

    fun addSdkInitEventListener(eventListener: SdkEventListener<SdkInitEvent>) {
        @Suppress("UNCHECKED_CAST")
        addSdkEventListener(eventListener as SdkEventListener<Any>)
    }
    fun removeSdkInitEventListener(eventListener: SdkEventListener<SdkInitEvent>) {
        @Suppress("UNCHECKED_CAST")
        removeSdkEventListener(eventListener as SdkEventListener<Any>)
    }

}
