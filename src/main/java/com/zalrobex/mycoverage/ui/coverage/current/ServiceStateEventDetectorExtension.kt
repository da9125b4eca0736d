package com.zalrobex.mycoverage.ui.coverage.current

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.weplansdk.ServiceStateEventDetectorProvider

/**
 * The SDK's per-SIM service state, read from the phone-state stream of its event hub.
 */
fun Context.getServiceStateEventDetector(): EventDetectorStat<MultiSimEventStat<ServiceStateStat>> =
    ServiceStateEventDetectorProvider(this).getServiceStateEventDetector()
