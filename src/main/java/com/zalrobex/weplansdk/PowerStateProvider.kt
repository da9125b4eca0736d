/*
 * Reports the screen as ACTIVE or INACTIVE. It uses PowerManager.isInteractive on Lollipop and
 * later, and the older isScreenOn before that.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.PowerManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class PowerStateProvider(context: Context): ProcessStatusProvider2 {

    /**
     * Looked up once per instance; the cast throws if the system returns no power service.
     */
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    override fun getProcessStatus(): ScreenState {
        val isScreenOn =  if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            powerManager.isInteractive
        } else {
            powerManager.isScreenOn
        }

        return if (isScreenOn) ScreenState.ACTIVE
        else ScreenState.INACTIVE
    }
}
