/*
 * Reads relationLinePlanId from the subscription returned by getSdkSubscription.
 */
package com.zalrobex.weplansdk

val SdkDataBridge.relationLinePlanId: Int
    get() = getSdkSubscription().relationLinePlanId
