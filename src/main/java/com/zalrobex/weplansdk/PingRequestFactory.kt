package com.zalrobex.weplansdk

/**
 * Runs one ping request: count pings to url, intervalInSeconds apart, and gives back its report.
 */
interface PingRequestFactory<out REPORT : PingReport> {
    fun createRequest(url: String, count: Int, intervalInSeconds: Double): REPORT
}
