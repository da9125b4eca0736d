/*
 * Declares a read-only view of network and SIM state: connectivity, registration, roaming, signal
 * level, Wi-Fi flag and a timestamp.
 */
package com.zalrobex.weplansdk

interface NetworkInfoSnapshot {
    val isConnected: Boolean
    val isRegistered: Boolean
    val networkType2: Int
    val networkName2: String?
    val cellEnvironmentType: AnalyticsLevel
    val isDataRoaming: Boolean
    val dataConnectionState: ServiceMode
    val simOperatorName2: String
    val simCountryIso: String?
    val signalLevel2: Int
    val isWifiEnabled: Boolean
    val timestamp: Long
}
