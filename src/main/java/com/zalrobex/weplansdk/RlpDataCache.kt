package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * getPage is nullable, so callers must handle there being no page for that rlpId and date.
 */
interface RlpDataCache : SettingsHolder2<AccountSettings> {

    /**
     * Retrieves the [TemporalIdentity] for [rlpId] at [date]
     */
    fun getPage(rlpId: Int, date: WeplanDate): TemporalIdentity?

    fun clear()

}
