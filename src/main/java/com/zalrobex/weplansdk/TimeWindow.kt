package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface TimeWindow {
    /**
     * sessionId, lastUpdate, firstSeen and lastSeen are nullable and may be absent.
     */
    val sessionId: Int?
    val subscriptionInfo: AppInfo
    val created: WeplanDate
    val startDate: WeplanDate
    val endDate: WeplanDate
    val elapsed: Long
    val lastUpdate: WeplanDate?
    val firstSeen: Long?
    val lastSeen: Long?
}
