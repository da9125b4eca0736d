/*
 * Exposes the current SIM network snapshot for the connection status.
 */
package com.zalrobex.weplansdk

interface SimConnectionStatusProvider {
    val simConnectionStatus: SimNetworkSnapshot
}
