/*
 * Builds the Intent that opens StatsActivity from any Context.
 */
@file:JvmName("StatsActivityKt")

package com.zalrobex.mycoverage.ui.stats.activity

import android.content.Context
import android.content.Intent

fun Context.getStatsActivityIntent(): Intent {
    val intent = Intent(this, StatsActivity::class.java)
    return intent
}
