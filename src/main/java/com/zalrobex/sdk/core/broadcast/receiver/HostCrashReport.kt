/*
 * Turns a crash broadcast into an SdkCrashReport by reading the bundle under
 * HostReceiver.exceptionKey when the object is built. The throwable is required, while the account
 * extra data may be null.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.content.Intent
import com.zalrobex.sdk.core.SdkCrashReport
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.weplansdk.toAccountExtraData
import com.zalrobex.weplansdk.toThrowable

internal class HostCrashReport(private val intent: Intent) : SdkCrashReport {

    /**
     * If the intent carries no bundle under exceptionKey, the safe call yields null and the !!
     * throws during construction.
     */
    private val crashException: Throwable = intent.getBundleExtra(HostReceiver.exceptionKey) ?.toThrowable()!!
    /**
     * Reads the same bundle a second time and is null when the bundle is absent.
     */
    private val accountExtraData: AccountExtraDataReadable? = intent.getBundleExtra(HostReceiver.exceptionKey) ?.toAccountExtraData()

    override fun getException(): Throwable = crashException

    override fun getExtraData(): AccountExtraDataReadable? = accountExtraData
}
