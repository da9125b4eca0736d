/*
 * Callback pair for changes in network availability and data connectivity capabilities.
 */
package com.zalrobex.weplansdk

interface ConnectivityListener {
    fun onAvailabilityChanged(available: Boolean)
    fun onDataConnectivityCapabilities(dataConnectivityCapabilities: ConnectivityInfo.NetworkCapabilities2)
}
