/*
 * Reports available only until twelve hours after the SDK account's creation date.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class CreationDateChecker(private val context: Context): AvailabilityCheck {
    override fun isAvailable(): Boolean {
        return context.getSdkAccount().getCreationDate().plusHours(12).isAfterNow()
    }
}
