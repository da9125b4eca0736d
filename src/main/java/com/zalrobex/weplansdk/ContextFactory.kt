/*
 * Each call wraps the given Context in a new DeviceInfoSnapshot and returns it as DeviceInfo.
 */
package com.zalrobex.weplansdk

import android.content.Context

object ContextFactory {
    @JvmStatic
    fun createSdkRepository(context: Context): DeviceInfo {
        return DeviceInfoSnapshot(context = context)
    }
}
