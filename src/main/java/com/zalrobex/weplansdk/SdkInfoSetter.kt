/*
 * Setters for the SDK version name and code, the current subscription and account, and the app's
 * name and package.
 */
package com.zalrobex.weplansdk

interface SdkInfoSetter {
    fun setSdkVersionName(sdkVersionName: String)
    fun setSdkVersionCode(sdkVersionCode: Int)
    fun setSdkSubscription(sdkSubscription: SdkSubscription)
    fun setSdkAccount(sdkAccount: WeplanAccount)
    fun setAppName(appName: String)
    fun setAppPackage(appPackage: String)
}
