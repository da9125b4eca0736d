/*
 * Callback that receives service state updates from a telephony listener registration.
 */
package com.zalrobex.sdk.stats.repository.sdk.telephony

import com.zalrobex.sdk.stats.domain.model.ServiceStateStat

interface SdkPhoneListenerStat {
    fun onServiceStateStat(serviceStateStat: ServiceStateStat)
}
