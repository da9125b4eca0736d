package com.zalrobex.weplansdk

/**
 * Fixes the repository's info type to PingSubscriptionInfo for ping subscriptions.
 */
interface PingSource<PING: PingSubscription>: KpiRepository<PING, PingSubscriptionInfo> {


}
