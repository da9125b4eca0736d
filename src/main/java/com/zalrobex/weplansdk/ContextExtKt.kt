/*
 * Wraps the receiver Context in a new AppProfileInfo on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.getProfileInfo(): AppPackageInfo = AppProfileInfo(this)
