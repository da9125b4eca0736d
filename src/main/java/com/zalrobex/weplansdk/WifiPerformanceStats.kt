/*
 * Exposes four Wi-Fi counters as Longs: transmit retries, bad transmits, successful transmits and
 * successful receives.
 */
package com.zalrobex.weplansdk

interface WifiPerformanceStats {
    val txRetries: Long
    val txBad: Long
    val rxSuccess: Long
    val txSuccess: Long
}
