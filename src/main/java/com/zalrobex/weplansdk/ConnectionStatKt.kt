/*
 * Maps each ConnectionType constant one-to-one onto the ConnectionStat constant of the same name.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.ConnectionStat

fun ConnectionType.toConnectionStat(): ConnectionStat {
    // The when has no else branch, so a new ConnectionType constant will not compile until it is
    // mapped here.
    return when(this) {
        ConnectionType.UNKNOWN -> ConnectionStat.UNKNOWN
        ConnectionType.WIFI -> ConnectionStat.WIFI
        ConnectionType.MOBILE -> ConnectionStat.MOBILE
        ConnectionType.ROAMING -> ConnectionStat.ROAMING
        ConnectionType.TETHERING -> ConnectionStat.TETHERING
    }
}
