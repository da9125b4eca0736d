package com.zalrobex.weplansdk

/**
 * Byte counters received (in) and sent (out).
 */
interface TrafficCounter {
    val bytesIn: Long
    val bytesOut: Long
}
