/*
 * Event source for the CarrierAggregation event type. Below Android R, starting it registers an
 * empty listener with the telephony repository for physical channel configuration events, and
 * stopping it removes that listener. On R and above, both calls do nothing. The repository is
 * fetched lazily from the context on first use.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class CarrierAggregationDataSource(context: Context): AbstractEventSource<Any>() {

    override val source: SdkEventType
        get() = SdkEventType.CarrierAggregation

    private val dataSource: TelephonyRepository by lazy {
        context.repositoryProvider().getTelephonyRepository(null)
    }

    private val listener by lazy {
        object: PhoneStateListener2{}
    }

    override fun startMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanR().not()) {
            dataSource.addListener(listener, listOf(TelephonyEventKind.PhysicalChannelConfiguration))
        }
    }

    override fun stopMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanR().not()) {
            dataSource.removeListener(listener)
        }
    }
}
