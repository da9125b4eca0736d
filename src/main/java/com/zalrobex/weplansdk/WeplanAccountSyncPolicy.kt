/*
 * Allows sync only while the SDK account has no valid Weplan account.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class WeplanAccountSyncPolicy(private val context: Context) : AvailabilityCheck {
    override fun isAvailable(): Boolean {
        return !context.getSdkAccount().hasValidWeplanAccount()
    }

}
