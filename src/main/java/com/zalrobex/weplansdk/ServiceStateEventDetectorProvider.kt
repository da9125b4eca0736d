/*
 * Supplies the service state event detector to the stats code. A single ServiceStateEventSource is
 * built from the context on the first request, and every later call returns that same instance.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.sdk.stats.resources.event.SdkEventDetectorProvider

internal class ServiceStateEventDetectorProvider(context: Context): SdkEventDetectorProvider {

    private val serviceStateDetector: EventDetectorStat<MultiSimEventStat<ServiceStateStat>> by lazy {
        ServiceStateEventSource(context)
    }

    override fun getServiceStateEventDetector(): EventDetectorStat<MultiSimEventStat<ServiceStateStat>> {
        return serviceStateDetector
    }
}
