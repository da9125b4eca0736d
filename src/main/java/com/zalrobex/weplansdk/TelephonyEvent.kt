package com.zalrobex.weplansdk

/**
 * A cell-status reading of the device with its traffic counters.
 */
interface TelephonyEvent : TrafficCounter, DeviceCellStatus {
    object Defaults {
        /**
         * Readings are taken on the data subscription unless they say otherwise.
         */
        fun isDataSubscription(event: TelephonyEvent): Boolean = true
    }
}
