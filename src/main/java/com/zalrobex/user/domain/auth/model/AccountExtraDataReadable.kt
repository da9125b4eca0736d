/*
 * Gives read access to extra account data and derives validity from it. Relations count as valid
 * only when all three ids are positive, and opt-in counts as valid only when the account is also
 * opted in. `EmptyAccountExtraData` has zero ids, so it is always invalid even though it reports
 * opt-in.
 */
package com.zalrobex.user.domain.auth.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface AccountExtraDataReadable {
    val creationDate: WeplanDate

    val relationLinePlanId: Int
    val relationWeplanDeviceId: Int
    val weplanAccountId: Int
    val isOptIn: Boolean
    val isValid: Boolean get() = AccountExtraDataValidator.hasValidRelations(this)

    val isValidOptIn: Boolean get() = AccountExtraDataValidator.isOptInValid(this)

    /**
     * `creationDate` gives a new current date on each read.
     */
    object EmptyAccountExtraData : AccountExtraDataReadable {

        override val creationDate: WeplanDate
            get() = WeplanDateUtils.now()

        override val relationLinePlanId: Int
            get() = 0

        override val relationWeplanDeviceId: Int
            get() = 0

        override val weplanAccountId: Int
            get() = 0

        override val isOptIn: Boolean
            get() = true

        override val isValid: Boolean
            get() = AccountExtraDataValidator.hasValidRelations(this)

        override val isValidOptIn: Boolean
            get() = AccountExtraDataValidator.isOptInValid(this)
    }

    object AccountExtraDataValidator {
        /**
         * Each id must be strictly positive; for example, ids 5, 0 and 7 give false.
         */
        fun hasValidRelations(readable: AccountExtraDataReadable): Boolean =
            readable.relationLinePlanId > 0
                && readable.relationWeplanDeviceId > 0
                && readable.weplanAccountId > 0

        /**
         * Being opted in is not enough: `isValid`, and so all three positive ids, is also needed.
         */
        fun isOptInValid(readable: AccountExtraDataReadable): Boolean =
            readable.isOptIn && readable.isValid
    }
}
