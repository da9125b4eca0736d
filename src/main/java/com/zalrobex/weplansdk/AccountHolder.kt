/*
 * Generic holder that returns the current account, possibly null, and accepts SDK account updates.
 */
package com.zalrobex.weplansdk

interface AccountHolder<ACCOUNT: WeplanAccount> {
    fun get(): ACCOUNT?
    fun update(sdkAccount: SdkAccount)
}
