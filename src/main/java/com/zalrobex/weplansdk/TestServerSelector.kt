/*
 * Chooses a test server according to the given ping algorithm.
 */
package com.zalrobex.weplansdk

interface TestServerSelector {

    fun selectServer(
        serverSelectorType: PingAlgorithm
    ): TestServer
}
