/*
 * Describes a connection state. By default it counts as connected for any network type other than
 * NONE. UnknownConnectivity reports UNKNOWN and answers false to every check.
 */
package com.zalrobex.weplansdk

interface ConnectivityState {

    val networkType: AnalyticsLevel
    fun isConnected(): Boolean = networkType != AnalyticsLevel.NONE
    fun isAvailable(): Boolean
    fun isInService(): Boolean

    object UnknownConnectivity: ConnectivityState {
        override val networkType: AnalyticsLevel
            get() = AnalyticsLevel.UNKNOWN

        override fun isConnected(): Boolean = false
        override fun isAvailable(): Boolean = false
        override fun isInService(): Boolean = false
    }
}
