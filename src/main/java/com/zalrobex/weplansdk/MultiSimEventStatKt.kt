/*
 * Turns a multi-SIM subscription event set into a stat object by wrapping it in
 * MultiSimServiceStateStat.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat

fun SubscriptionEvents<SdkDataBridge>.toMultiSimEventStat(): MultiSimEventStat<ServiceStateStat> {
    return MultiSimServiceStateStat(this)
}
