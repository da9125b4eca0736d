/*
 * Reads process importance from ActivityManager to tell whether a process holds foreground status.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context

object ProcessImportanceChecker {

    /**
     * Returns true as soon as any process listed by runningAppProcesses maps to an importance with
     * foreground status, and false when none does.
     */
    fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppList = activityManager.runningAppProcesses
        return runningAppList.firstOrNull {
            val processImportance = ProcessImportance.Companion.fromValue(it.importance)
            processImportance.hasProcessForegroundStatus()
        } != null
    }

    /**
     * getMyMemoryState fills a fresh RunningAppProcessInfo with the calling process's state, whose
     * importance is then mapped.
     */
    fun currentProcessImportance(): ProcessImportance {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return ProcessImportance.fromValue(info.importance)
    }
}
