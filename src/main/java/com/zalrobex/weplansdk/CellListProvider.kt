/*
 * Exposes a read-only list of SimInfo items.
 */
package com.zalrobex.weplansdk

interface CellListProvider {
    val items: List<SimInfo>
}
