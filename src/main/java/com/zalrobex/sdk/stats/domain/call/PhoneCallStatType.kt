/*
 * Phone call direction keyed by label; get returns UNKNOWN for any label that matches no constant
 * exactly, e.g. "incoming".
 */
package com.zalrobex.sdk.stats.domain.call

enum class PhoneCallStatType(val readableName: String) {
    UNKNOWN("Unknown"),
    INCOMING("Incoming"),
    OUTGOING("Outgoing");

    companion object {
        fun get(name: String): PhoneCallStatType = values().firstOrNull { it.readableName == name } ?: UNKNOWN
    }
}
