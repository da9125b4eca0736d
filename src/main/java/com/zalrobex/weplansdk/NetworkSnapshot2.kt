/*
 * Describes network, connection, package and SIM state for an event that is never geo-referenced
 * by default.
 */
package com.zalrobex.weplansdk

interface NetworkSnapshot2: GeoReferencedEvent {
    val connection: ConnectionType
    val network: NetworkType
    val packageName: String
    val simInfo: AppState

    override val isGeoReferenced: Boolean get() = false
}
