/*
 * Supplies default bodies for the SdkCommunicator listener and action calls. Each one looks up the
 * current SDK instance from SdkInstanceProvider and forwards the call unchanged.
 */
package com.zalrobex.sdk.core.domain.listener

import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.sdk.core.gateway.SdkCommunicator
import com.zalrobex.sdk.core.gateway.SdkEventListener
import com.zalrobex.weplansdk.SdkInstanceProvider

// Default implementations forward to the current SDK instance, if there is one
interface SdkSettingsConfigurable: SdkCommunicator {

    override fun addSdkEventListener(eventListener: SdkEventListener<Any>) {
        // The instance is fetched again on every call rather than cached, so calls reach whichever
        // instance the provider holds at that moment. When the provider returns null, the call is
        // silently dropped.
        val sdkInstance = SdkInstanceProvider.getSdkInstance()
        sdkInstance?.addSdkEventListener(eventListener)
    }

    override fun removeSdkEventListener(eventListener: SdkEventListener<Any>) {
        val sdkInstance = SdkInstanceProvider.getSdkInstance()
        sdkInstance?.removeSdkEventListener(eventListener)
    }

    override fun requestSdkAction(sdkAction: SdkAction, arg1: Int, arg2: Int) {
        val sdkInstance = SdkInstanceProvider.getSdkInstance()
        sdkInstance?.requestSdkAction(sdkAction, arg1, arg2)
    }

    /**
     * The listener is handed on as is, so with no instance this code never invokes it.
     */
    override fun requestSdkAction(sdkAction: SdkAction, arg1: Int, arg2: Int, sdkActionListener: () -> Unit) {
        val sdkInstance = SdkInstanceProvider.getSdkInstance()
        sdkInstance?.requestSdkAction(sdkAction, arg1, arg2, sdkActionListener)
    }
}
