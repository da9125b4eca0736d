package com.zalrobex.weplansdk

/**
 * Usage over one interval (counters and durations) with the network state it was read in;
 * UsageTracker hands one to its listener per reading.
 */
interface UsageTrackingEvent : TelephonyEvent, Connectable
