/*
 * Adds a cell identity to the dated subscription data it extends.
 */
package com.zalrobex.weplansdk

interface CellIdentityProvider : DatedSubscription {
    val cellIdentity: CellIdentity2
}
