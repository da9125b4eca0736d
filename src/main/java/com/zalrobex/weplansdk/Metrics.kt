/*
 * Exposes a ratio value together with a start timestamp and an end timestamp.
 */
package com.zalrobex.weplansdk

interface Metrics {
    val ratio: Double
    val startTimestamp: Long
    val endTimestamp: Long
}
