package com.zalrobex.sdk.stats.domain.service

import com.zalrobex.utils.date.WeplanDate

/**
 * An event in the life of the SDK's service, with the time it happened.
 */
interface SdkLifeStat {
    fun getDate(): WeplanDate
    val sdkEvent: SdkEvent
}
