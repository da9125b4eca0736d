package com.zalrobex.weplansdk.init

/**
 * The error handed to the host app's WeplanSdkCallback: the ErrorCodes code and its message.
 */
class WeplanSdkException(val code: Int, message: String?) : Exception(message)
