package com.zalrobex.weplansdk

/**
 * Supplies a single TrafficCounter as the payload to readers.
 */
interface ValueProvider {
    val payload: TrafficCounter
}
