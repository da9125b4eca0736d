package com.zalrobex.sdk.profile

/** The notification a partner profile starts with, by its profile key. */
internal enum class PartnerNotification(val key: String) {
    None("none"), Start("start"), Background("background"), Coverage("coverage"), Throughput("throughput");

    companion object {
        fun get(key: String): PartnerNotification = values().firstOrNull { it.key == key } ?: None
    }
}
