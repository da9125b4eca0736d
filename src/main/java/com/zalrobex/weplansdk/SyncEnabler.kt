package com.zalrobex.weplansdk

/**
 * Enables syncing, with optional aggregation and sync policies that may be null.
 */
interface SyncEnabler {

    fun enable(generationPolicy: AggregationPolicy? = null, syncPolicy: SyncPolicy? = null)

    object Defaults {
        fun prepare(enabler: SyncEnabler) = Unit
    }

}
