/*
 * Adds a network type to a dated subscription.
 */
package com.zalrobex.weplansdk

interface NetworkInfo2: DatedSubscription {
    val network: NetworkType
}
