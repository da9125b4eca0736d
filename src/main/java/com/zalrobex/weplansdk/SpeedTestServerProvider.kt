/*
 * Exposes a speed test server and its listener; either may be null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint

interface SpeedTestServerProvider {
    val server: TestPoint?
    val connection: SpeedTestListener?
}
