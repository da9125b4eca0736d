/*
 * Declares the settings a web analysis reads: the URLs to test, a wait-time config for each
 * network generation from 2G to 5G and for WiFi, a ban time in minutes, and whether raw timing
 * data is saved. DefaultWebAnalysisConfig supplies fallbacks: an empty URL list, the same default
 * wait-time config for every network, a 60-minute ban and raw timing saved.
 */
package com.zalrobex.weplansdk

interface WebAnalysisConfig2 {

    fun getUrlList(): List<String>

    fun get2gWebAnalysisSettings(): WaitTimeConfig

    fun get3gWebAnalysisSettings(): WaitTimeConfig

    fun get4gWebAnalysisSettings(): WaitTimeConfig

    fun get5gWebAnalysisSettings(): WaitTimeConfig

    fun getWifiWebAnalysisSettings(): WaitTimeConfig

    fun getBanTimeInMinutes(): Int

    fun saveRawTimingInfo(): Boolean

    object DefaultWebAnalysisConfig : WebAnalysisConfig2 {
        override fun getUrlList(): List<String> = listOf()

        override fun get2gWebAnalysisSettings(): WaitTimeConfig = WaitTimeConfig.DefaultWaitTimeConfig

        override fun get3gWebAnalysisSettings(): WaitTimeConfig = WaitTimeConfig.DefaultWaitTimeConfig

        override fun get4gWebAnalysisSettings(): WaitTimeConfig = WaitTimeConfig.DefaultWaitTimeConfig

        override fun get5gWebAnalysisSettings(): WaitTimeConfig = WaitTimeConfig.DefaultWaitTimeConfig

        override fun getWifiWebAnalysisSettings(): WaitTimeConfig = WaitTimeConfig.DefaultWaitTimeConfig

        override fun getBanTimeInMinutes(): Int = 60

        override fun saveRawTimingInfo(): Boolean = true
    }
}
