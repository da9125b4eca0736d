package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.SimConnectionStat

/**
 * Each getter forwards to the snapshot at call time. No values are copied when the adapter is
 * created.
 */
fun SimNetworkSnapshot.toSimConnectionStat(): SimConnectionStat = object : SimConnectionStat {
    override fun getNetworkOperator(): String {
        return this@toSimConnectionStat.getNetworkOperator()
    }

    override fun getNetworkOperatorName(): String {
        return this@toSimConnectionStat.getNetworkOperatorName()
    }

    override fun getSimOperator(): String {
        return this@toSimConnectionStat.getSimOperator()
    }

    override fun getSimOperatorName(): String {
        return this@toSimConnectionStat.getSimOperatorName()
    }

}
