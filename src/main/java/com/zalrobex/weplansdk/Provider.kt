/*
 * Exposes a single DetectedActivityType item that implementers supply.
 */
package com.zalrobex.weplansdk

interface Provider {
    val item: DetectedActivityType
}
