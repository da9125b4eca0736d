/*
 * Byte counts in, out and total over a duration, tied to app info.
 */
package com.zalrobex.weplansdk

interface TrafficCounters {
    val radioInfo: AppInfo
    val bytesIn: Long
    val bytesOut: Long
    val bytesTotal: Long
    val durationMillis: Long
}
