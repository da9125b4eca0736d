package com.zalrobex.weplansdk

internal interface SdkAccountHolder {
    /**
     * Nullable, and setSdkAccount accepts null as well.
     */
    val sdkAccount : WeplanAccount2?
    fun setSdkAccount(sdkAccount: SdkAccountData?)
    fun start()
    fun stop()
    val isEnabled: Boolean
}
