/*
 * Bundles a speed test's settings, ICMP ping report, results and test point with inherited cell
 * and host data.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint

interface SpeedTestInfo : CellEventSource, HostInfo {
    val config: SpeedTestSettings
    val pingIcmpResult: PingReport
    val speedTest: SpeedTestResults
    val testPoint: TestPoint

    fun getLabel(): String {
        return ""
    }
}
