package com.zalrobex.weplansdk

import android.content.Context

/**
 * Shortcut that hands this context to SdkRepositoryProvider3.
 */
fun Context.getTelephonyInfo(): SimSubscriptions =
    SdkRepositoryProvider3.getRepository(this)
