/*
 * Internal geo-referenced batch of network snapshots and app-info samples, with a validity check
 * and a detection flag helper.
 */
package com.zalrobex.weplansdk

internal interface EventBatch : GeoReferencedEvent {
    val events: List<NetworkSnapshot2>
    val locationSamples: List<AppInfo>
    fun isDataValid(): Boolean

    object EventBatchHelper {
        fun isDetectionEnabled(eventBatch: EventBatch): Boolean {
            return false
        }

    }
}
