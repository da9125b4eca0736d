/*
 * Creates the SourceProvider for a context, always as a WifiInfoProvider.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SdkControllerFactory {
    companion object {
        fun createSdkController(context: Context): SourceProvider {
            return WifiInfoProvider(context)
        }
    }
}
