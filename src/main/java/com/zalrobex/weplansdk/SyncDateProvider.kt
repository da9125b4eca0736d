/*
 * Describes a sync schedule through its policy, enabled flag and last and next dates. The helper
 * returns the current time when lastSyncDate is null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SyncDateProvider {
    val syncPolicy: SyncPolicy

    fun isSyncEnabled(): Boolean

    val lastSyncDate: WeplanDate?
    val nextSyncDate: WeplanDate

    object SyncDateHelper {
        fun getDateOrNow(provider: SyncDateProvider): WeplanDate {
            return provider.lastSyncDate
                ?: WeplanDateUtils.now()
        }
    }
}
