/*
 * Adapts a SimNetworkSnapshot to the SimConnectionStat interface.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.SimConnectionStat

/**
 * Nothing is copied: each getter reads the matching snapshot property at access time, so the view
 * returns whatever the snapshot reports then.
 */
fun SimNetworkSnapshot.toSimConnectionStat(): SimConnectionStat = object : SimConnectionStat {
    override val networkOperator: String get() {
        return this@toSimConnectionStat.networkOperator
    }

    override val networkOperatorName: String get() {
        return this@toSimConnectionStat.networkOperatorName
    }

    override val simOperator: String get() {
        return this@toSimConnectionStat.simOperator
    }

    override val simOperatorName: String get() {
        return this@toSimConnectionStat.simOperatorName
    }

}
