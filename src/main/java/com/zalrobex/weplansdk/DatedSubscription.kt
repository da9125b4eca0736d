package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Pairs an SdkSubscription with a WeplanDate.
 */
interface DatedSubscription {
    fun getDate(): WeplanDate
    fun getSdkSubscription(): SdkSubscription
}
