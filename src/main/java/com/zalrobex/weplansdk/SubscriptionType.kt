package com.zalrobex.weplansdk

/** Which default subscription a SIM serves; value is the stored code. */
enum class SubscriptionType(val value: String) {
    Unknown("unknown"), Default("default"), Data("data"), Voice("voice");

    companion object {
        fun fromValue(value: String): SubscriptionType = values().firstOrNull { it.value == value } ?: Unknown
    }
}
