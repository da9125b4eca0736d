/*
 * Extends a cell event source with an optional ping report and a network type.
 */
package com.zalrobex.weplansdk

interface NetworkCellInfo: CellEventSource {
    val pingInfo: PingReport?
    val network: NetworkType
}
