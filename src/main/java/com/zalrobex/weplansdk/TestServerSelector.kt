package com.zalrobex.weplansdk

internal interface TestServerSelector {

    /**
     * Returns the test server chosen by the given ping algorithm.
     */
    fun selectServer(
        serverSelectorType: PingAlgorithm
    ): TestServer
}
