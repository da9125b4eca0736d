package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult

/**
 * A speed test passed between the SDK and the host app: the host's test id and origin, the server
 * and settings used, and the results (null when a phase did not run).
 */
interface SpeedTestPointConfig : HostInfo, SpeedTestResults {
    val testPoint: TestPoint
    val config: SpeedTestSettings
    override val downloadResult: SpeedTestStreamResult?
    override val uploadResult: SpeedTestStreamResult?
    override val pingResult: PingResult?
}
