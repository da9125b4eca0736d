/*
 * Enumerates the five kinds of telephony events as plain constants.
 */
package com.zalrobex.weplansdk

enum class TelephonyEventKind {
    SimCallState,
    ExtendedServiceState,
    PhysicalChannelConfiguration,
    DataConnectionState,
    SignalStrength
}
