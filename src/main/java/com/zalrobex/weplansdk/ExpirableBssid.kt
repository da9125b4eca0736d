/*
 * A known BSSID never expires; an unknown one expires once its expire date passes, or at once when
 * it has none.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface ExpirableBssid: CompositeStatus {
    val expireDate: WeplanDate?

    fun isExpired(): Boolean {
        return if(isUnknownBssid) {
            expireDate?.isBeforeNow() ?: true
        } else {
            false
        }
    }
}
