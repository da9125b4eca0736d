/*
 * Actions that callers can request from the SDK, each with an integer code; get maps any unknown
 * code to Unknown.
 */
package com.zalrobex.sdk.core.gateway

enum class SdkAction(val code: Int) {
    Unknown(-1),
    Init(100),
    RefreshKpiSettings(104),
    LogEvents(105),
    RefreshEvent(106),
    ;

    companion object {
        fun get(code: Int): SdkAction = values().firstOrNull { it.code == code } ?: Unknown
    }
}
