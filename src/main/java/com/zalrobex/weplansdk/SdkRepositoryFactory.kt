/*
 * Builds a screen-state provider layered over a power-state provider.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SdkRepositoryFactory {

    companion object {
        fun createRepository(context: Context): ScreenStateProvider2 {
            return ScreenStateProvider(PowerStateProvider(context))
        }
    }
}
