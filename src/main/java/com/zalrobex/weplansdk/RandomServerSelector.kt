package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint

/**
 * Picks a uniformly random test point and passes it to the callback, or passes null when the list
 * is empty.
 */
class RandomServerSelector : TestServer {

    override fun selectServer(serverList: List<TestPoint>, callback: (TestPoint?) -> Unit) {
        callback(serverList.randomOrNull())
    }

}
