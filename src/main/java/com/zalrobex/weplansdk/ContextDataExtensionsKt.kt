/*
 * Gives any Context the EventHub that SdkRepositoryProvider4 returns for it.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.getDataConnectivityRepository(): EventHub = SdkRepositoryProvider4.getRepository(this)
