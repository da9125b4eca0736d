/*
 * Reports availability from the sync settings' canTriggerLogin flag. The settings are fetched from
 * the repository provider on first use only.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SdkPermissionChecker(context: Context) : AvailabilityCheck {

    private val permissionHelper = lazy { context.repositoryProvider().getSyncSettings() }
    private val helper: SyncSettings
        get() = permissionHelper.value

    override fun isAvailable(): Boolean = helper.canTriggerLogin
}
