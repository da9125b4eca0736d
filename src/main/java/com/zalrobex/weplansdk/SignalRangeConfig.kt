/*
 * Holds the cell dBm range, an optional Wi-Fi RSSI range and a reconnection counter;
 * isDataSubscription follows the TelephonyEvent default.
 */
package com.zalrobex.weplansdk

interface SignalRangeConfig : TelephonyEvent {
    val cellDbmRange: IntRange

    val cellReconnectionCounter: Int

    val wifiRssiRange: IntRange?

    val isDataSubscription: Boolean

    object Defaults {
        @JvmStatic
        fun isDataSubscription(config: SignalRangeConfig): Boolean = TelephonyEvent.Defaults.isDataSubscription(config)
    }
}
