/*
 * Groups the download, ping and upload outcomes of a speed test, where any of the three may be
 * null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult

interface SpeedTestResults {
    val downloadResult: SpeedTestStreamResult?
    val pingResult: PingResult?
    val uploadResult: SpeedTestStreamResult?
}
