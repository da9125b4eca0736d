package com.zalrobex.sdk.core

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable

/**
 * A crash of the SDK process as the host side hands it to SdkCrashManager's listeners.
 */
interface SdkCrashReport {
    fun getException(): Throwable
    fun getExtraData(): AccountExtraDataReadable?
}
