/*
 * Top-level event categories with codes 201 to 203; get falls back to Unknown for any other code.
 */
package com.zalrobex.sdk.core.gateway

enum class SdkEvent(val code: Int) {
    Unknown(-1),
    Init(201),
    Auth(202),
    Crash(203);

    companion object {
        fun get(code: Int): SdkEvent = values().firstOrNull { it.code == code } ?: Unknown
    }
}
