/*
 * Enumerates SDK lifecycle events, each able to build a lifecycle stat stamped with the current
 * time, and maps stored names back to events.
 */
package com.zalrobex.sdk.stats.domain.service

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

@Suppress("EnumEntryName")
enum class SdkEvent(val readableName: String) {
    None("None"),
    ServiceCreate("ServiceCreate"),
    ServiceHold("ServiceHold"),
    ServiceInit("ServiceInit"),
    ServiceDestroy("ServiceDestroy"),
    Reboot("Reboot")
    ;

    fun createStat() = object: SdkLifeStat {
        // Captured once when the stat is created, so every getDate call returns the same instant.
        private val date: WeplanDate = WeplanDateUtils.now()
        override fun getDate(): WeplanDate = date
        override val sdkEvent: SdkEvent get() = this@SdkEvent
    }

    companion object {
        /**
         * Any name matching no readableName, including an empty one, falls back to None.
         */
        fun get(name: String): SdkEvent = values().firstOrNull {
            it.readableName == name
        } ?: None
    }
}
