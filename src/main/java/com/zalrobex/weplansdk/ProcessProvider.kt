package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context

/**
 * Package names of the app processes running now, as ActivityManager reports them.
 */
internal class ProcessProvider(context: Context) {

    private val activityManager: ActivityManager by lazy {
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    fun get(): List<String> {
        return activityManager.runningAppProcesses
            ?.flatMap { it.pkgList?.toList() ?: emptyList() }
            ?.distinct() ?: emptyList()
    }
}
