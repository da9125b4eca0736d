/*
 * Status provider that builds a possibly null snapshot per subscription.
 */
package com.zalrobex.weplansdk

interface SnapshotSource<T: DatedSubscription>: StatusProvider<SubscriptionEvents<T>> {
    fun createSnapshot(sdkSubscription: SdkSubscription): T?
}
