/*
 * Builds the user agent provider, a new DeviceInfoProvider per call.
 */
package com.zalrobex.weplansdk

import android.content.Context

class StorageFactory {
    companion object {
        fun createStore(context: Context): UserAgentProvider =
            DeviceInfoProvider(context)
    }
}
