package com.zalrobex.weplansdk

/**
 * Adds a single text hint on top of SignalRangeConfig.
 */
interface HintProvider : SignalRangeConfig {
    fun getHint(): String
}
