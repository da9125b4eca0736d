/*
 * Call states keyed by exact string. get is case-sensitive and falls back to Unknown for any
 * unmatched value.
 */
package com.zalrobex.sdk.stats.domain.model

enum class CallStatusStat(val value: String) {
    Unknown("Unknown"),
    Idle("Idle"),
    Ringing("Ringing"),
    Offhook("Offhook");

    companion object {
        fun get(value: String): CallStatusStat {
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}
