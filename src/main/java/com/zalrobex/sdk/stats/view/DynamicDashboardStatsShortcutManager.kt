/*
 * Adds one dynamic launcher shortcut that opens the stats dashboard, and only when the device runs
 * API 25 (N_MR1) or later. init checks the runtime SDK level, fetches the system ShortcutManager
 * and registers the ShortcutInfo built by getDashboardShortcutInfo. That shortcut uses the
 * dashboard name as both labels, an ACTION_MAIN intent for DashboardStatsActivity and the
 * dashboard icon.
 */
package com.zalrobex.sdk.stats.view

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.view.dashboard.DashboardStatsActivity

@TargetApi(Build.VERSION_CODES.N_MR1)
class DynamicDashboardStatsShortcutManager {

    companion object {
        /**
         * The fixed ID means a repeated init call updates the same shortcut instead of adding
         * another.
         */
        private const val STAT_DATA_UTIL_SHORTCUT_ID = "sdk_stats_util"

        fun init(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                (context.getSystemService(ShortcutManager::class.java) as ShortcutManager).apply {
                    addDynamicShortcuts(listOf(
                        getDashboardShortcutInfo(context)
                    ))
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.N_MR1)
        private fun getDashboardShortcutInfo(context: Context): ShortcutInfo {
            val shortcutInfoBuilder = ShortcutInfo.Builder(context, STAT_DATA_UTIL_SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.dashboard_name))
                .setLongLabel(context.getString(R.string.dashboard_name))

            val intent = Intent(context, DashboardStatsActivity::class.java).apply {
                // ShortcutInfo.Builder rejects an intent without an action, so ACTION_MAIN must be
                // set before setIntent.
                action = Intent.ACTION_MAIN
            }

            return shortcutInfoBuilder
                .setIntent(intent)
                .setIcon(Icon.createWithResource(context, R.drawable.ic_stats_dashboard))
                .build()
        }
    }
}
