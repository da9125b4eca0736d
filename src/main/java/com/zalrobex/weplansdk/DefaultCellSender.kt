package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context

/**
 * Kills the background processes of each app it is sent (needs KILL_BACKGROUND_PROCESSES, which
 * the provider of the apps checks before listing any).
 */
internal class DefaultCellSender(context: Context) : CellSender {

    private val activityManager: ActivityManager by lazy {
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    override fun send(app: AppInfo) {
        activityManager.killBackgroundProcesses(app.packageName)
    }
}
