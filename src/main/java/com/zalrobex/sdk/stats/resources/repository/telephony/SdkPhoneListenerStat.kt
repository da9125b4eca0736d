/*
 * Single-method callback for service state updates, usable as a Kotlin lambda.
 */
package com.zalrobex.sdk.stats.resources.repository.telephony

import com.zalrobex.sdk.stats.domain.model.ServiceStateStat

fun interface SdkPhoneListenerStat {
    fun onServiceStateStat(serviceStateStat: ServiceStateStat)
}
