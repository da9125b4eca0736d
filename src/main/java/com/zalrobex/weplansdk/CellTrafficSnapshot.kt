package com.zalrobex.weplansdk

/**
 * A telephony snapshot together with the traffic, host app and idle counters of its span, as the
 * cell data store aggregates it.
 */
interface CellTrafficSnapshot : SignalRangeConfig, Connectable
