/*
 * Returns a server selector for the requested ping algorithm. The random and lowest-ping selectors
 * are each created lazily, so only one that is actually requested gets built.
 */
package com.zalrobex.weplansdk

import android.content.Context

class ServerSelector(private val context: Context) : TestServerSelector {

    private val randomProviderLazy = lazy { RandomServerSelector() }
    private val lesserPingProviderLazy = lazy { SpeedTestServerSelector() }

    private val lesserPingSelector by lesserPingProviderLazy
    private val randomSelector by randomProviderLazy

    override fun selectServer(serverSelectorType: PingAlgorithm): TestServer =
        when(serverSelectorType) {
            PingAlgorithm.Random -> randomSelector
            PingAlgorithm.LesserPing -> lesserPingSelector
        }

}
