/*
 * Describes the user's account, device and line plan identifiers and derives validity and opt-in
 * flags from them.
 */
package com.zalrobex.sdk.stats.domain.user

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface AccountData {

    val weplanAccountId: Int
    val relationWeplanDeviceId: Int
    val relationLinePlanId: Int
    val isOptIn: Boolean
        get() = true

    /**
     * Needs all three ids nonzero, so negative ids still pass here, unlike hasValidWeplanAccount.
     */
    val isValid: Boolean
        get() = relationLinePlanId != 0 && relationWeplanDeviceId != 0 && weplanAccountId != 0

    val isValidOptIn: Boolean
        get() = this.isOptIn && isValid

    fun hasValidWeplanAccount(): Boolean = weplanAccountId > 0

    /**
     * Unless overridden, returns a new current time on every read.
     */
    val creationDate: WeplanDate
        get() = WeplanDateUtils.now()

    /**
     * All ids are zero, so this placeholder is never valid.
     */
    object FakeExtraData : AccountData {
        override val weplanAccountId: Int
            get() = 0
        override val relationWeplanDeviceId: Int
            get() = 0
        override val relationLinePlanId: Int
            get() = 0
    }
}
