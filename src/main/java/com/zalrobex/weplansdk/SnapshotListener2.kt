package com.zalrobex.weplansdk

/**
 * Contravariant, so a listener for a supertype also accepts its subtype snapshots.
 */
interface SnapshotListener2<in SNAPSHOT: Any> {
    fun onSnapshot(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription)

    /**
     * Gets generation policy for listener
     */
    fun getGenerationPolicy(): AggregationPolicy

    /**
     * Sets generation policy for listener
     */
    fun setGenerationPolicy(generationPolicy: AggregationPolicy)
}
