/*
 * Single-method interface, usable as a lambda, that passes test points from a server list to a
 * callback.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint

fun interface TestPointIterator {
    fun forEachPoint(serverList: List<TestPoint>, callback: (TestPoint) -> Unit)
}
