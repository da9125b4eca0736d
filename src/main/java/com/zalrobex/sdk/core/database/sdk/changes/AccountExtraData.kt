/*
 * Holds one account's extra data and exposes its stored creation time in milliseconds as a
 * WeplanDate.
 */
package com.zalrobex.sdk.core.database.sdk.changes

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate

internal class AccountExtraData(
    private val creationTimeInMillis: Long,
    override val weplanAccountId: Int,
    override val relationLinePlanId: Int,
    override val relationWeplanDeviceId: Int,
    override val isOptIn: Boolean
) : AccountExtraDataReadable {

    /**
     * Each read builds a new WeplanDate from the stored milliseconds.
     */
    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimeInMillis)

}
