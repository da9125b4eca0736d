/*
 * Provides sync and aggregation policies; resolveSyncPolicy returns syncPolicy unless it is
 * overridden.
 */
package com.zalrobex.weplansdk

interface SyncPolicyProvider {

    val syncPolicy: SyncPolicy
    val genPolicy: AggregationPolicy

    fun resolveSyncPolicy(): SyncPolicy = syncPolicy
}
