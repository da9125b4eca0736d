/*
 * Converts an SdkDataBridge into a SimServiceStateStat. It passes the bridge's subscription id and
 * cell identity to the bridge's own toSimServiceStateStat. fromClazz reports SdkDataBridge as the
 * accepted input class.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.SimServiceStateStat

class SimServiceStateStatConverter : ModelStatConverter<SdkDataBridge, SimServiceStateStat> {

    override fun parse(from: SdkDataBridge): SimServiceStateStat {
        return from.toSimServiceStateStat(
            subscriptionId = from.getSdkSubscription().subscriptionId,
            cellIdentity = from.cellIdentity
        )
    }

    override val fromClazz: Class<SdkDataBridge>
        get() = SdkDataBridge::class.java

}
