/*
 * Holds the SDK account, can be started and stopped, and reports whether it is enabled.
 */
package com.zalrobex.weplansdk

interface SdkAccountHolder {
    fun getSdkAccount(): WeplanAccount2
    fun setSdkAccount(sdkAccount: SdkAccount)
    fun start()
    fun stop()
    fun isEnabled(): Boolean
}
