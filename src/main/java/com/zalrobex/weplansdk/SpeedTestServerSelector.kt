package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.utils.async.doAsync

/**
 * Pings every server of the list (off the caller's thread) and hands the one with the lowest
 * average latency to the callback; null when the list is empty or no server answered.
 */
internal class SpeedTestServerSelector(
    private val pinger: PingRequestFactory<PingReport> = PingExecutor()
) : TestServer {

    companion object {
        private const val PING_COUNT = 3
        private const val PING_INTERVAL_SECONDS = 0.2
    }

    override fun selectServer(serverList: List<TestPoint>, callback: (TestPoint?) -> Unit) {
        doAsync {
            val best = serverList
                .mapNotNull { testPoint ->
                    val report = pinger.createRequest(testPoint.pingURL, PING_COUNT, PING_INTERVAL_SECONDS)
                    report.takeIf { it.responses.isNotEmpty() }?.let { testPoint to it.stats.latencyInfo.avg }
                }
                .minByOrNull { it.second }
                ?.first
            callback(best)
        }
    }
}
