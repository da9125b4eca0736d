/*
 * Moves an exception and optional account data through a Bundle. Throwable.toBundle writes both
 * under shared private keys, and the two Bundle readers get them back.
 */
package com.zalrobex.weplansdk

import android.os.Bundle
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate

/**
 * Returns null when the account id is missing or 0, because getInt then falls back to 0. Otherwise
 * it returns a view whose getters read this Bundle on each access, so later changes to the Bundle
 * show through.
 */
fun Bundle.toAccountExtraData(): AccountExtraDataReadable? {
    return if (this.getInt(KEY_WEPLAN_ACCOUNT_ID, 0) != 0) {
        object : AccountExtraDataReadable {
        override val isOptIn: Boolean
            get() = this@toAccountExtraData.getBoolean(KEY_OPT_IN)
        override val weplanAccountId: Int
            get() = this@toAccountExtraData.getInt(KEY_WEPLAN_ACCOUNT_ID)
        override val relationWeplanDeviceId: Int
            get() = this@toAccountExtraData.getInt(KEY_RELATION_WEPLAN_DEVICE_ID)
        override val relationLinePlanId: Int
            get() = this@toAccountExtraData.getInt(KEY_RELATION_LINE_PLAN_ID)
        override val creationDate: WeplanDate
            get() = WeplanDate(this@toAccountExtraData.getLong(KEY_CREATION_TIMESTAMP))

    }
    } else {
        null
    }
}

private const val KEY_EXCEPTION = "exception"
private const val KEY_OPT_IN = "optIn"
private const val KEY_WEPLAN_ACCOUNT_ID = "wa"
private const val KEY_RELATION_WEPLAN_DEVICE_ID = "rwd"
private const val KEY_RELATION_LINE_PLAN_ID = "rlp"
private const val KEY_CREATION_TIMESTAMP = "creation_timestamp"

fun Bundle.toThrowable(): Throwable {
    return getSerializable(KEY_EXCEPTION) as Throwable
}

/**
 * The account fields are written only when accountExtraData is non-null. The creation date is
 * stored as epoch millis and rebuilt as a WeplanDate when read.
 */
fun Throwable.toBundle(accountExtraData: AccountExtraDataReadable?): Bundle {
    val bundle = Bundle()
    bundle.putSerializable(KEY_EXCEPTION, this)
    accountExtraData?.let {
        bundle.putBoolean(KEY_OPT_IN, it.isOptIn)
        bundle.putInt(KEY_WEPLAN_ACCOUNT_ID, it.weplanAccountId)
        bundle.putInt(KEY_RELATION_WEPLAN_DEVICE_ID, it.relationWeplanDeviceId)
        bundle.putInt(KEY_RELATION_LINE_PLAN_ID, it.relationLinePlanId)
        bundle.putLong(KEY_CREATION_TIMESTAMP, it.creationDate.millis)
    }
    return bundle
}
