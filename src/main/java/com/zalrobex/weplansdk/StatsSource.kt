/*
 * Creates the network info snapshot source as an SdkInfo bound to this context and the
 * isUsingFirehose flag.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.createStatsSource(isUsingFirehose: Boolean): NetworkInfoSnapshot = SdkInfo(this, isUsingFirehose)
