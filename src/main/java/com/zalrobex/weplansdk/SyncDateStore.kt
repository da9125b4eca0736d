/*
 * Exposes package trigger settings and the last sync date, which may be null. Calling
 * updateLastSyncDate with no argument records the current time.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SyncDateStore {

    fun getSettings(): PackageTriggerConfig

    fun getLastSyncDate2(): WeplanDate?

    fun updateLastSyncDate(date: WeplanDate = WeplanDateUtils.now())
}
