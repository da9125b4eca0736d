/*
 * Creates one SdkServiceManager from the application context on first use and returns that same
 * one afterwards. getSdkInstance returns null until getOrCreate has run.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SdkInstanceProvider {

    private var sdkInstance: SdkServiceManager? = null

    fun getSdkInstance(): SdkServiceManager? = sdkInstance

    fun getOrCreate(context: Context): SdkServiceManager {
        if (sdkInstance == null) {
            sdkInstance = SdkServiceManager(context.applicationContext, BackServiceLauncher)
        }
        return sdkInstance!!
    }

}
