/*
 * Joins a subscription event source and a snapshot source for one dated subscription type.
 */
package com.zalrobex.weplansdk

interface DataSourceListener<T : DatedSubscription> :
    EventSource2<SubscriptionEvents<T>>, SnapshotSource<T>
