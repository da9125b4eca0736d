/*
 * Marker interface joining SimNetworkSnapshot and DatedSubscription into one type with no members
 * of its own.
 */
package com.zalrobex.weplansdk

interface SdkDataSource: SimNetworkSnapshot, DatedSubscription
