package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint

/**
 * Picks one server out of a list and hands it to the callback, or null when none fits.
 */
interface TestServer {
    fun selectServer(serverList: List<TestPoint>, callback: (TestPoint?) -> Unit)
}
