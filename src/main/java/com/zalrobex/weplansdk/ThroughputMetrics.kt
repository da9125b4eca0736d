/*
 * Groups four quality measures of one network test as doubles.
 */
package com.zalrobex.weplansdk

interface ThroughputMetrics {
    val packetLoss: Double
    val jitter: Double
    val latency: Double
    val throughput: Double
}
