package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.init.WeplanSdkException

/**
 * Told by SdkManager when the SDK has started or why it could not.
 */
interface WeplanSdkCallback {
    fun onSdkInit()
    fun onSdkError(error: WeplanSdkException)
}
