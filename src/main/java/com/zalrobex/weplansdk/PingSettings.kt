package com.zalrobex.weplansdk

interface PingSettings {
    fun getCount(): Int
    fun getIntervalInSeconds(): Double
    fun getUrl(): String

    /**
     * Fallback settings: 4 pings sent 0.4 seconds apart.
     */
    object DefaultPingSettings: PingSettings {
        override fun getCount(): Int = 4

        override fun getIntervalInSeconds(): Double = 0.4

        override fun getUrl(): String = "www.google.com"
    }
}
