/*
 * Settings contract for IP provider URLs, the remote database date, how long unknown Wi-Fi stays
 * valid and SSID info, plus a default object used as a fallback.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.date.WeplanDate

interface DatabaseSettings {
    fun getIpProviderUrlList(): List<String>
    fun getRemoteDatabaseDate(): WeplanDate
    fun getValidDaysForUnknownWifi(): Int
    fun isSsidInfoEnabled(): Boolean
    /**
     * Requires both SSID info enabled and anonymous local mode off, so DefaultSettings always
     * yields false here.
     */
    fun canUseWifiIdentityInfo(): Boolean {
        return !SdkPartnerProfile.isAnonymousLocalModeEnabled() && isSsidInfoEnabled()
    }

    object DefaultSettings: DatabaseSettings {
        override fun getIpProviderUrlList(): List<String> = emptyList()
        override fun getRemoteDatabaseDate(): WeplanDate = WeplanDate(0L)
        override fun getValidDaysForUnknownWifi(): Int = 1
        override fun isSsidInfoEnabled(): Boolean = false
    }
}
