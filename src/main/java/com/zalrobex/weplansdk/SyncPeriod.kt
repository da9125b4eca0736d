/*
 * Sync period kinds, each tied to a short string value.
 */
package com.zalrobex.weplansdk

enum class SyncPeriod(val value: String) {
    UNKNOWN("unknown"),
    HOURLY("sync"),
    DAILY("day"),
    INTERVAL("interval"),
    PRE_DAY("last"),
    MINUTELY("minute")
}
