/*
 * Stores an SDK lifecycle event behind the read-only SdkLifeStat view; bind passes the source's
 * date to init and copies its event, which otherwise stays SdkEvent.None.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.service.SdkEvent
import com.zalrobex.sdk.stats.domain.service.SdkLifeStat

class SdkLifeStatEntity : BaseEntity<SdkLifeStat>(), SdkLifeStat {

    object Field {
        const val EVENT = "event"
    }

    var localSdkEvent: SdkEvent = SdkEvent.None
    override val sdkEvent: SdkEvent
        get() = localSdkEvent

    override fun bind(data: SdkLifeStat) {
        init(data.getDate())
        localSdkEvent = data.sdkEvent
    }
}
