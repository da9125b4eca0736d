package com.zalrobex.weplansdk

/**
 * When no capabilities are given, listen requests only INTERNET on the chosen transport.
 */
interface ConnectivityTracker {
    /**
     * Registers a listener for connectivity changes.
     */
    fun addListener(connectivityListener: ConnectivityListener)

    /**
     * Current device connectivity state.
     */
    val connectivityState: ConnectivityInfo

    /**
     * Listens for connectivity changes on the given transport.
     */
    fun listen(connectivityListener: ConnectivityListener,
               transport: TransportType,
               networkCapabilities: List<NetworkCapability> = listOf(NetworkCapability.INTERNET))
}
