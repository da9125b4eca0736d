/*
 * Init outcome codes: 1 is Ok and 2 is Error; get maps any other code to Unknown.
 */
package com.zalrobex.sdk.core.gateway

enum class SdkInitEvent(val code: Int) {
    Unknown(-1),
    Ok(1),
    Error(2);

    companion object {
        fun get(code: Int): SdkInitEvent = SdkInitEvent.values().firstOrNull { it.code == code } ?: Unknown
    }
}
