/*
 * Exposes SDK setup and refresh requests. init creates or fetches the SDK instance for a context.
 * Each refresh method forwards RefreshEvent, an SdkEventType ordinal and 0 to requestSdkAction,
 * together with the caller's listener.
 */
package com.zalrobex.sdk.core

import android.content.Context
import com.zalrobex.sdk.core.domain.listener.SdkSettingsConfigurable
import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.weplansdk.SdkEventType
import com.zalrobex.weplansdk.SdkInstanceProvider

object SdkSettings: SdkSettingsConfigurable {

    fun init(context: Context) {
        SdkInstanceProvider.getOrCreate(context)
    }

    /**
     * Other
     */
    fun requestGlobalConsumptionRefresh(sdkActionListener: () -> Unit) {
        // The three requests differ only in which event type's ordinal is sent.
        requestSdkAction(SdkAction.RefreshEvent, SdkEventType.ActionCellEvent.ordinal, 0, sdkActionListener)
    }
    fun requestAppConsumptionRefresh(sdkActionListener: () -> Unit) {
        requestSdkAction(SdkAction.RefreshEvent, SdkEventType.ActionAppsEvent.ordinal, 0, sdkActionListener)
    }

    fun requestMarquetShare(sdkActionListener: () -> Unit) {
        requestSdkAction(SdkAction.RefreshEvent, SdkEventType.ActionMarketShareEvent.ordinal, 0, sdkActionListener)
    }

    /**
     * End Other Section
     */

}
