/*
 * Adds to traffic counting: duration, optional Wi-Fi stats, host-app foreground time and launches,
 * and idle durations.
 */
package com.zalrobex.weplansdk

interface Connectable: TrafficCounter {
    fun getDurationInMillis(): Long
    fun getWifiPerformanceStats(): WifiPerformanceStats?

    fun getAppHostForegroundDurationInMillis(): Long
    fun getIdleStateLightDurationMillis(): Long
    fun getIdleStateDeepDurationMillis(): Long

    fun getAppHostLaunches(): Int
}
