/*
 * Auth event kinds; because every entry has code -1, get returns Unknown for any code.
 */
package com.zalrobex.sdk.core.gateway

enum class SdkAuthEvent(val code: Int) {
    Unknown(-1),
    ApiTokenRefreshed(-1),
    AmazonCredentialRefreshed(-1);

    companion object {
        fun get(code: Int): SdkAuthEvent =
            values().firstOrNull { it.code == code } ?: Unknown
    }
}
