/*
 * Declares control of one notification channel: its id, its importance level, binding to
 * SdkService, creation, recreation, deletion and enabled state.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.service.SdkService

interface NotificationChannelManager<NOTIFICATION> : StatusFlags {

    fun getChannelId(): String

    fun getImportance(): AnalyticsLevel

    fun setImportance(importance: AnalyticsLevel)

    fun bind(sdkService: SdkService)

    /**
     * Defaults to NONE importance, as recreateChannel does.
     */
    fun createChannel(importance: AnalyticsLevel = AnalyticsLevel.NONE)

    fun recreateChannel(importance: AnalyticsLevel = AnalyticsLevel.NONE)

    fun deleteChannel()

    fun isEnabled(): Boolean

}
