/*
 * Supplies a pair of triggers, each built lazily on first access: primary returns the
 * BadAccuracyTrigger and secondary the WifiScanTrigger.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SensorPairProvider(context: Context) : DualSourcePair {
    private val secondarySensor by lazy { BadAccuracyTrigger(context) }
    private val primarySensor by lazy { WifiScanTrigger(context) }

    override val primary: Toggleable2
        get() = secondarySensor
    override val secondary: Toggleable2
        get() = primarySensor
}
