/*
 * Snapshot of a level, quality, type, status, timestamp and battery details.
 */
package com.zalrobex.weplansdk

interface StatsSnapshot {
    val level: Int
    val quality: Int
    val type: Int
    val details: BatteryStatus2
    val timestamp: Long
    val status: Int
}
