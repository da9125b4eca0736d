package com.zalrobex.weplansdk

import android.content.Context

/**
 * Shortcut that hands this context to SimSubscriptionsProvider.
 */
fun Context.getTelephonyInfo(): SimSubscriptions =
    SimSubscriptionsProvider.get(this)
