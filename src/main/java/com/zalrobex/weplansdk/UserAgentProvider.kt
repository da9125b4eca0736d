/*
 * Exposes a user-agent string and availability flags, with a helper that builds the string from
 * the device info returned by get().
 */
package com.zalrobex.weplansdk

interface UserAgentProvider {

    val userAgent: String
    val isEnabled: Boolean

    val isAvailable: Boolean

    val isReady: Boolean

    fun get(): DeviceInfoRepository

    object UserAgentHelper {
        /**
         * Format: a fixed SDK prefix, then Android version, SDK version and build id, then brand,
         * model and manufacturer, then app package, version code and cleaned version name.
         */
        fun buildUserAgent(userAgentProvider: UserAgentProvider) =
            with(userAgentProvider.get()) {
                "WeplanSdk/353/3.5.15 " +
                        "(Android $androidVersion/$sdkVersion/$buildId; " +
                        "$brand/$model/$manufacturer) " +
                        "${getAppPackage()}/$appVersionCode/${extractVersionNumbers(userAgentProvider, appVersionName)}"
            }

        /**
         * Keeps only digits and dots, so "2.4.1-beta3" becomes "2.4.13".
         */
        private fun extractVersionNumbers(userAgentProvider: UserAgentProvider, version: String) =
            version.filter { it.isDigit() || it == '.' }
    }
}
